package com.syroria.workflow;

import java.util.List;

/**
 * 工作流管理接口
 * 
 */
public interface IFlowManager {

	/**
	 * 获取工作流引擎服务URL
	 * 
	 * @return
	 */
	public String getEngineServiceUrl();

	/**
	 * 获取工作流explorer服务URL
	 * 
	 * @return
	 */
	public String getExplorerServiceUrl();

	/**
	 * 发起流程实例
	 * 
	 * @param processKey
	 *            流程Key
	 * @param businessKey
	 *            业务Key
	 * @param busType
	 *            业务类型
	 * @throws Exception
	 */
	ProcessInstance startFlow(String processKey, String businessKey, String busType) throws Exception;

	/**
	 * 指定下一个节点的审批人，发起流程实例
	 * 
	 * @param processKey
	 * @param businessKey
	 * @param busType
	 * @param assignees
	 * @param taskDefinitionKey
	 * @return
	 * @throws Exception
	 */
	ProcessInstance appointStartFlow(String processKey, String businessKey, String busType, String assignees, String taskDefinitionKey) throws Exception;

	/**
	 * 重新开启工作流
	 * 
	 * @param businessKey
	 * @param busType
	 * @throws Exception
	 */
	void restartFlow(String businessKey, String busType) throws Exception;

	/**
	 * 完成taskId对应的任务
	 * 
	 * @param taskId
	 * @throws Exception
	 */
	void compeleteTask(String taskId) throws Exception;

	/**
	 * 带参数完成taskId任务
	 * 
	 * @param taskId
	 * @param variables
	 * @throws Exception
	 */
	void compeleteTaskParam(String taskId, String variables) throws Exception;

	/**
	 * 指定某人，进行任务签收
	 * 
	 * @param taskId
	 * @param assignee
	 * @throws Exception
	 */
	void claimTask(String taskId, String assignee) throws Exception;

	/**
	 * 根据业务ID获取流程实例ID
	 * 
	 * @param businessKey
	 * @return
	 * @throws Exception
	 */
	String getProcessInstanceId(String businessKey) throws Exception;

	/**
	 * 根据流程实例ID获取任务ID
	 * 
	 * @param processInstanceId
	 * @return
	 * @throws Exception
	 */
	Task getTaskId(String processInstanceId) throws Exception;

	/**
	 * 根据业务ID获取待办结构体
	 * 
	 * @param businessKey
	 * @return
	 * @throws Exception
	 */
	Task getTask(String businessKey) throws Exception;

	/**
	 * 完成任务（根据审批结果执行）
	 * 
	 * @param taskId
	 * @param comment
	 * @param businessKey
	 * @param decision
	 * @throws Exception
	 */
	void appointCompeleteTask(String taskId, String comment, String businessKey, String decision) throws Exception;

	/**
	 * 查询待办
	 * 
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	String queryTodoTask(String userId) throws Exception;

	/**
	 * 根据流程实例ID获取流程实例
	 * 
	 * @param processInstanceId
	 * @return
	 * @throws Exception
	 */
	ProcessInstance getProcessInstanceById(String processInstanceId) throws Exception;

	/**
	 * 获取所有待办任务
	 * 
	 * @param assignee
	 * @param busType
	 * @return
	 * @throws Exception
	 */
	List<Task> queryTodoTaskByAssigneeAndBusType(String assignee, String busType) throws Exception;

	/**
	 * 获取所有待办的bKey
	 * 
	 * @param assignee
	 * @param busType
	 * @return
	 * @throws Exception
	 */
	String queryTodoBusinessKeyByAssigneeAndBusType(String assignee, String busType) throws Exception;

	/**
	 * 获取历史任务及相关信息的结构体集合
	 * 
	 * @param assignee
	 * @param busType
	 * @return
	 * @throws Exception
	 */
	List<Task> queryHisTaskByAssigneeAndBusType(String assignee, String busType) throws Exception;

	/**
	 * 根据业务ID获取历史任务及相关信息的结构体集合
	 * 
	 * @param businessId
	 * @param busType
	 * @return
	 * @throws Exception
	 */
	List<Task> queryHisTaskByBusinessIdAndBusType(String businessId, String busType) throws Exception;

	/**
	 * 获取已办理的BusinessKey集合字符串
	 * 
	 * @param assignee
	 * @param busType
	 * @return
	 * @throws Exception
	 */
	String queryHisBusinessKeysByAssigneeAndBusType(String assignee, String busType) throws Exception;

	/**
	 * 流程图跟踪路径
	 * 
	 * @param processInstanceId
	 * @param businessKey
	 * @return
	 */
	String flowTrackGraph(String processInstanceId, String businessKey);

	/**
	 * 根据业务键判断是否存在待办任务
	 * 
	 * @param businessKey
	 * @return
	 * @throws Exception
	 */
	boolean isHaveTodoTask(String businessKey) throws Exception;

	/**
	 * 根据业务id返回流程图
	 * 
	 * @param businessId
	 * @param busType
	 * @return
	 * @throws Exception
	 */
	String flowTrackGraphByBusinessId(String businessId, String busType) throws Exception;

	/**
	 * 获取驳回之前审批人
	 * 
	 * @param processInstanceId
	 * @param acitivityId
	 * @return
	 * @throws Exception
	 */
	String getRebjectTaskAssignee(String processInstanceId, String acitivityId) throws Exception;

	/**
	 * 更新任务的审批意见
	 * 
	 * @param taskId
	 * @param comment
	 * @throws Exception
	 */
	public void updateTask(String taskId, String comment) throws Exception;

	/**
	 * 发布简单结构的流程{"id":"wjjType","steps":[{"assignee":"zhangsan","name":"申请","id":"shenqing"},{"assignee":"lisi","name":"项目经理","id":"proManager"},{"assignee":"lisi","name":"总经理","id":"topManager"}]}
	 * 
	 * @param json
	 */
	public void simpleDeployeProcess(String json);

}
