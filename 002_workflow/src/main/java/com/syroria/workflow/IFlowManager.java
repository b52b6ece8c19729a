package com.syroria.workflow;

import java.util.List;

public interface IFlowManager {

	/**
	 * 获取EngineServiceURl
	 */
	public String getEngineServiceUrl();
	
	/**
	 * 获取getExplorerServiceUrl
	 */
	public String getExplorerServiceUrl();
	
	/**
	 * 启动一个流程<br>
	 * 
	 * <br>
	 * @param processKey 流程标识
	 * @param businessKey 业务标识
	 */
	public ProcessInstance startFlow(String processKey, String businessKey,String busType) throws Exception;
	
	/**
	 * 通过节点id指定下一节点审批人启动一个流程<br>
	 * 
	 * 
	 * @param processKey
	 * @param businessKey
	 * @param busType
	 * @param nextActutionId
	 * @param assignee 节点id-节点审批人
	 * @throws Exception
	 * @return ProcessInstance
	 */
	public ProcessInstance appointStartFlow(String processKey, String businessKey,String busType,String nextActutionId,String assignee) throws Exception;
	
	/**
	 * 重新启动一个流程<br>
	 * 
	 * <br>
	 * @param businessKey 业务标识
	 * @param busType businessKey 对应entity classUDA-code
	 */
	public void restartFlow(String businessKey,String busType) throws Exception;
	
	/**
	 * 在使用任务领取的功能时，根据任务的id完成此任务并领取<br>
	 * 
	 * 
	 * @param taskId 任务id
	 */
	public void compeleteTask(String taskId) throws Exception;
	 
	/**
	 * 在任务过程中完成当前任务并指定排它分支网关产生的线程<br>
	 * 
	 * @param taskId 任务id
	 * @param param 跳转节点id
	 * @throws Exception
	 * @return void
	 */
	public void compeleteTaskParam(String taskId, String param) throws Exception;
	
	/**
	 * 在使用任务分配的功能时，根据任务的ID和代办人领取此任务<br>
	 * 
	 * 
	 * @param taskId 任务id
	 * @param assignee 任务领取人
	 */
	public void claimTask(String taskId,String assignee) throws Exception;

	/**
	 * 获取流程实例id<br>
	 * 
	 * <br>
	 * @param businessKey 业务标识
	 * @return String
	 * @throws Exception
	 */
	public String getProcessInstanceId(String businessKey)throws Exception;

	/** 获取任务
	 * @param processInstanceId 流程id
	 * @return Task
	 * @throws Exception
	 */
	public Task getTaskId(String processInstanceId) throws Exception;
	
	/**
	 * 根据taskId获取task
	 * @param taskId
	 * @return
	 * @throws Exception
	 */
	public Task getTask(String taskId) throws Exception;
	
	/**
	 * 根据taskId完成任务并指定下一节点及审批人
	 * @param taskId
	 * @param nextActutionId
	 * @param businessKey
	 * @param assignee 流程审批人
	 * @throws Exception
	 */
	public void appointCompeleteTask(String taskId,String nextActutionId,String businessKey, String assignee) throws Exception;
	
	/**
	 * 根据用户查询待办任务列表
	 * @param assignee
	 * @return
	 * @throws Exception
	 */
	public String queryTodoTask(String assignee) throws Exception;
	
	/**
	 * 根据ID获取流程实例
	 */
	public ProcessInstance getProcessInstanceById(String processInstanceId) throws Exception;
	
	/**
	 * 根据用户查询待办任务列表 -- 往来办理 
	 * @param assignee
	 * @return
	 * @throws Exception
	 */
	public List<Task> queryTodoTaskByAssigneeAndBusType(String assignee,String busType) throws Exception;
	
	/**
	 * 根据用户和业务类型查询待办bussinesskeys
	 * @param assignee
	 * @return
	 * @throws Exception
	 */
	public String queryTodoBusinessKeyByAssigneeAndBusType(String assignee,String busType) throws Exception;
	
	/**
	 * 根据用户查询历史待办任务列表 -- 往来办理 
	 * @param assignee
	 * @return
	 * @throws Exception
	 */
	public List<Task> queryHisTaskByAssigneeAndBusType(String assignee,String busType) throws Exception;
	
	
	/**
	 * 根据业务类型查询业务实例的历史任务列表
	 * @param bussinessId
	 * @param busType
	 * @return
	 * @throws Exception
	 */
	public List<Task> queryHisTaskByBusinessIdAndBusType(String bussinessId,String busType) throws Exception;
	
	/**
	 * 根据用户查询历史待办任务列表 -- 综合查询 
	 * @param assignee
	 * @return
	 * @throws Exception
	 */
	public String queryHisBusinessKeysByAssigneeAndBusType(String assignee,String busType) throws Exception;
	
	
	
	/**
	 * 生成流程状态图
	 * @param businessKey
	 * @return
	 */
	public String flowTrackGraph(String businessKey,String busType);

	/**
	 * 判断当前用户是否有待办任务
	 * @param id_
	 * @return
	 */
	public boolean isHaveTodoTask(String id_)throws Exception;

	/**
	 * 根据业务ID生成流程状态图
	 * @param businessId
	 * @param busType
	 * @return
	 */
	public String flowTrackGraphByBusinessId(String businessId,String busType) throws Exception;

	/**
	 * 简单部署流程
	 */
	public void simpleDeployeProcess(String definitionJson);


}
