/*
 * JUnit methods that each fetch the flow manager from the factory singleton, call one IFlowManager
 * operation with fixed sample arguments and print what comes back, without asserting on it. Every
 * method except test() stores the manager in the shared field before using it, so no method relies
 * on another having run first. test() builds FlowManagerImpl directly and only reads the engine
 * service URL.
 */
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

public class ActivitiTest {

	private IFlowManager iFlowManager = null;

	@Test
	public void startFlow() throws Exception {
		// 获取流程管理实例
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		// The business key is the current time in milliseconds, so each run starts an instance
		// under a new key; "EA" is the business type, "aoo1" the assignees and "b002" the task
		// definition key.
		iFlowManager.appointStartFlow("EnterprisesSettledAudit", String.valueOf(System.currentTimeMillis()), "EA", "aoo1", "b002");
	}

	@Test
	public void restartFlow() throws Exception {
		// 获取流程管理实例
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		String businessKey = "1402544960909";// 业务键
		String busType = "kq";// 业务类型
		iFlowManager.restartFlow(businessKey, busType);
	}

	@Test
	public void compeleteTask() throws Exception {
		// 获取流程管理实例
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		// Arguments are task ID, an empty comment, the business key and the decision value "1".
		iFlowManager.appointCompeleteTask("3526", "", "EA1452675295025", "1");
	}

	@Test
	public void updateTask() throws Exception {
		// 获取流程管理实例
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		iFlowManager.updateTask("3526", "I agree this form");
	}
	
	@Test
	public void queryTodoTaskByBusType() throws Exception {
		// 获取流程管理实例
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		List<Task> list = iFlowManager.queryTodoTaskByAssigneeAndBusType("o2", "EA");
		// Both a null result and an empty list count as having no pending tasks.
		if (list == null || list.size() == 0) {
			System.out.println("无待办任务列表！");
		} else {
			for (Task task : list) {
				// Prints the task ID, the execution ID and the business key, in that order.
				System.out.println("taskID:" + task.getTaskID() + " ExecutionID:" + task.getExecutionID() + " ExecutionID:" + task.getBusinessKey());
			}
		}
	}
	
	@Test
	public void queryTodoBusinessKeyByBusType() throws Exception {	
		// 获取流程管理实例
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		String strBusnessKey=iFlowManager.queryTodoBusinessKeyByAssigneeAndBusType("tester@corp.example", "all");
		// Together the two checks reduce to null or "": a key of "  " is not empty, so it goes to
		// the else branch and splits into one element.
		if (!StringUtils.isNotEmpty(strBusnessKey) && !StringUtils.isNotBlank(strBusnessKey)) {
			System.out.println("无待办bunessKey");
		} else {
			System.out.println("strBusnessKey:" + strBusnessKey);
			// The string is a comma-separated list of keys: "a,b,c" gives 3, and since split drops
			// trailing empty strings, "a,b," gives 2.
			List<String> sbkeys=Arrays.asList(strBusnessKey.split(","));
			System.out.println(sbkeys.size());	
		}
	}
	
	@Test
	public void getTask() throws Exception {
		// 获取流程管理实例
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		Task task=iFlowManager.getTask("JB1400841374162");
		if (task!=null) {
			System.out.println("task:" + task.getTaskID());
		} else {
			System.out.println("无待办task");
		}
	}
	
	@Test
	public void getRebjectTaskAssignee() throws Exception {
		// 获取流程管理实例
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		// Arguments are a process instance ID and an activity ID, per the interface.
		String rbAssignee=iFlowManager.getRebjectTaskAssignee("3168", "ApplyForEntry");
		System.out.println("rbAssignee1111:" + rbAssignee);
	}
	
	
	@Test
	public void queryHisTaskByAssignee() throws Exception {
		// 获取流程管理实例
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		String businessKeys = iFlowManager.queryHisBusinessKeysByAssigneeAndBusType("shared@corp.example", "EN");
		System.out.println("businessKeys:" + businessKeys);
	}
	
	@Test
	public void queryHisTaskByBusinessId() throws Exception {
		// 获取流程管理实例
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		List<Task> tasks = iFlowManager.queryHisTaskByBusinessIdAndBusType("4028bc81513c174a01513c19adee0004", "EN");
		System.out.println("task-size:" + tasks.size());
	}
	
	@Test
	public void isHaveTodoTask() throws Exception {
		// 获取流程管理实例
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		System.out.println("iFlowManager.isHaveTodoTask(\"3417\")" + iFlowManager.isHaveTodoTask("3417"));
	}
	
	@Test
	public void test() throws IOException {
		// Builds the implementation directly rather than through the factory.
		FlowManagerImpl flowManagerImpl=new FlowManagerImpl();
		String engineServiceUrl=flowManagerImpl.getEngineServiceUrl();
		System.out.println("engineServiceUrl:"+engineServiceUrl);		
	}
	
	@Test
	public void flowTrackGraphByBusinessId() throws Exception {
		// 获取流程管理实例
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		iFlowManager.flowTrackGraphByBusinessId("14014122008581", "KQ");
	}
	
	@Test
	public void simpleDeployeProcess() {
		// 获取流程管理实例
		iFlowManager = FlowFactoryImpl.getInstance().getFlowManager();
		WorkflowDefinitionCustom wfdc = new WorkflowDefinitionCustom();
		wfdc.setId("wf006");
		wfdc.setKey("wf006key");
		wfdc.setName("wf006Name");
		wfdc.setDescription("wf006dr");

		// Each step is (id, display name, assignee), and the steps are added in the order they
		// should run.
		wfdc.addHumanStep("shenqing", "申请", "zhangsan");
		wfdc.addHumanStep("proManager", "项目经理", "lisi");
		wfdc.addHumanStep("topManager", "总经理", "lisi");
		
		// The JSON takes the shape shown in the simpleDeployeProcess doc comment, and the manager
		// sends it on as the only argument.
		String json=JSONObject.toJSON(wfdc).toString();
		System.out.println(json);
		iFlowManager.simpleDeployeProcess(json);
	}

}
