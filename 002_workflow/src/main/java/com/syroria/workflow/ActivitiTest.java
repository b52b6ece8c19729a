package com.syroria.workflow;

import com.alibaba.fastjson.JSONObject;
import com.syroria.workflow.impl.FlowFactoryImpl;
import com.syroria.workflow.impl.FlowManagerImpl;
import com.syroria.workflow.vo.WorkflowDefinitionCustom;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

/**
 * 流程活动测试<br>
 */
public class ActivitiTest {

	/**
	 * Every test reassigns this from the factory before use, so no test depends on another having
	 * run first.
	 */
	private IFlowManager iFlowManager = null;

	/**
	 * 启动流程<br>
	 * 
	 */
	@Test
	public void startFlow() throws Exception {
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		// The business key is the current time in milliseconds, so each run starts a separate
		// instance instead of reusing one key.
		iFlowManager.appointStartFlow("EnterprisesSettledAudit", String.valueOf(System.currentTimeMillis()), "EA","o1","o2");
	} 
	
	@Test
	public void restartFlow() throws Exception {
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		iFlowManager.restartFlow("1402544960909","kq");
	}
	
	@Test 
	public void compeleteTask() throws Exception { 
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		iFlowManager.appointCompeleteTask("567", "o1","EA1446792296789","2");
	}
	
	/**
	 * 根据用户和流程类型查询待办任务列表<br>
	 */
	@Test
	public void queryTodoTaskByBusType() throws Exception {
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		List<Task> list = iFlowManager.queryTodoTaskByAssigneeAndBusType("o2", "EA");
		// A null list and an empty list both report that there are no to-do tasks.
		if (list == null || list.size() == 0) {
			System.out.println("无待办任务列表！");
		}else {
			for (Task task : list) {
				System.out.println("taskID:"+task.getTaskID() + " ExecutionID:" + task.getExecutionID()+" BusinessKey:"+task.getBusinessKey());
			}
		}
	}
	
	/**
	 * 根据用户和流程类型查询待办业务id列表<br>
	 */
	@Test
	public void queryTodoBusinessKeyByBusType() throws Exception {
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		String strBusnessKey = iFlowManager.queryTodoBusinessKeyByAssigneeAndBusType("user@company.example", "EN");
		// Since isNotBlank implies isNotEmpty, any non-empty value takes this branch,
		// whitespace-only included; only null and "" reach the else branch.
		if (StringUtils.isNotEmpty(strBusnessKey) || StringUtils.isNotBlank(strBusnessKey)) {
			System.out.println("strBusnessKey:"+strBusnessKey);
			// Keys come back comma-joined: "a,b" gives a size of 2, and split drops trailing empty
			// parts, so "a,b," also gives 2.
			List<String> sbkeys = Arrays.asList(strBusnessKey.split(","));
			System.out.println(sbkeys.size());
		}else {
			System.out.println("无待办bunessKey");
		}
	}
	
	/**
	 * 根据任务task_id获取task<br>
	 */
	@Test
	public void getTask() throws Exception {
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		Task task = iFlowManager.getTask("JB1400841374162");
		// A null task is reported as no to-do task rather than failing the test.
		if (null != task) {
			System.out.println("task:"+task.getTaskID());
		}else {
			System.out.println("无待办task");
		}
	}
	
	
	
	/**
	 * 根据用户和流程类型历史待办任务列表<br>
	 */
	@Test
	public void queryHisTaskByAssignee() throws Exception {
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		String businessKeys = iFlowManager.queryHisBusinessKeysByAssigneeAndBusType( "user@company.example", "EN");
		System.out.println("businessKeys:"+businessKeys);
		
	}
	
	
	/**
	 * 根据业务标识获取此条业务执行过的流程列表<br>
	 */
	@Test
	public void queryHisTaskByBusinessId() throws Exception {
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		List<Task> tasks = iFlowManager.queryHisTaskByBusinessIdAndBusType("4028bc8150dfb1830150e26a6b4f0003", "EN");
		// The returned list is read without a null check, so a null result ends this test with a
		// NullPointerException.
		System.out.println("task-size:"+tasks.size());
		
	}
	
	@Test
	public void isHaveTodoTask() throws Exception {
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		System.out.println("iFlowManager.isHaveTodoTask(\"3417\")"+iFlowManager.isHaveTodoTask("3417"));
	}
	
	@Test
	public void test() throws IOException {
		// Built directly rather than through the factory, only to print the configured engine
		// service URL.
		FlowManagerImpl flowManagerImpl = new FlowManagerImpl();
		String engineServiceUrl = flowManagerImpl.getEngineServiceUrl();
		System.out.println("engineServiceUrl:"+engineServiceUrl);
	}
	
	@Test
	public void flowTrackGraphByBusinessId() throws Exception {
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		iFlowManager.flowTrackGraphByBusinessId("14014122008581","KQ");
	} 
	@Test
	public void simpleDeployeProcess() {
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		WorkflowDefinitionCustom wfdc = new WorkflowDefinitionCustom();
		wfdc.setId("wf006");
		wfdc.setKey("wf006key");
		wfdc.setName("wf006Name");
		wfdc.setDescription("wf006dr");
		wfdc.addHumanStep("shenqing","申请", "zhangsan");
		wfdc.addHumanStep("proManager","项目经理", "lisi");
		wfdc.addHumanStep("topManager","总经理", "lisi");
		// fastjson serialises the definition, with its added steps, into the JSON string that
		// simpleDeployeProcess takes.
		String json = JSONObject.toJSON(wfdc).toString();
		System.out.println(json);
		iFlowManager.simpleDeployeProcess(json);  
	}
	
}
