package com.syroria.workflow.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.syroria.workflow.IFlowManager;
import com.syroria.workflow.ProcessInstance;
import com.syroria.workflow.Task;
import com.syroria.workflow.host.ActivitiRestHost;
import com.syroria.workflow.vo.WorkflowDefinitionCustom;

import java.util.List;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngines;
import org.activiti.engine.repository.ProcessDefinition;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calls each job through the factory against the engine host, on a three-step process whose tasks are unassigned.
 */
public class FlowManagerImplTest {

	private static final String KEY = "threeSteps";

	private static IFlowManager manager;

	private static ProcessEngine engine;

	@BeforeClass
	public static void startHostAndDeploy() throws Exception {
		ActivitiRestHost.start();
		engine = ProcessEngines.getDefaultProcessEngine();
		manager = FlowFactoryImpl.getInstance().getFlowManager();
		manager.simpleDeployeProcess(definition(KEY, "Three steps"));
	}

	@AfterClass
	public static void stopHost() throws Exception {
		ActivitiRestHost.stop();
	}

	private static String definition(String key, String name) {
		WorkflowDefinitionCustom wfdc = new WorkflowDefinitionCustom();
		wfdc.setId(key);
		wfdc.setKey(key);
		wfdc.setName(name);
		// An empty assignee leaves the task unassigned; a missing one would assign it to the initiator.
		wfdc.addHumanStep("apply", "Apply", "");
		wfdc.addHumanStep("check", "Check", "");
		wfdc.addHumanStep("approve", "Approve", "");
		return JSONObject.toJSON(wfdc).toString();
	}

	private static org.activiti.engine.task.Task current(String processInstanceId) {
		return engine.getTaskService().createTaskQuery().processInstanceId(processInstanceId).singleResult();
	}

	/** Claims the current task for the user and completes it. */
	private static void doTask(String processInstanceId, String user) throws Exception {
		String taskId = current(processInstanceId).getId();
		manager.claimTask(taskId, user);
		manager.compeleteTask(taskId);
	}

	@Test
	public void urlsComeFromApplicationProperties() {
		assertEquals("http://kermit:kermit@localhost:8080/activiti-rest/service", manager.getEngineServiceUrl());
		assertEquals("http://localhost:8080/activiti-explorer", manager.getExplorerServiceUrl());
	}

	@Test
	public void simpleDeployeProcessDeploysNamedDefinition() {
		manager.simpleDeployeProcess(definition("leave", "Leave"));
		ProcessDefinition deployed = engine.getRepositoryService().createProcessDefinitionQuery().processDefinitionKey("leave").singleResult();
		assertEquals("Leave", deployed.getName());
		assertEquals("Leave.bpmn20.xml", deployed.getResourceName());
		assertNotNull(engine.getRuntimeService().startProcessInstanceById(deployed.getId()).getId());
	}

	@Test
	public void startFlowKeysInstanceByBusTypeThenBusinessId() throws Exception {
		ProcessInstance instance = manager.startFlow(KEY, "3001", "ST");
		assertEquals("ST3001", instance.getBusinessKey());
		assertEquals("ST3001", engine.getRuntimeService().createProcessInstanceQuery().processInstanceId(instance.getInstanceID()).singleResult().getBusinessKey());
		// A blank busType leaves the business id alone as the key.
		assertEquals("3002", manager.startFlow(KEY, "3002", " ").getBusinessKey());
	}

	@Test
	public void appointStartFlowDoesFirstTaskAndAssignsNext() throws Exception {
		String id = manager.appointStartFlow(KEY, "4001", "AS", "amy", "ben").getInstanceID();
		assertEquals("amy", engine.getHistoryService().createHistoricTaskInstanceQuery().processInstanceId(id).finished().singleResult().getAssignee());
		assertEquals("ben", current(id).getAssignee());
	}

	@Test
	public void claimAndCompleteTasks() throws Exception {
		String id = manager.startFlow(KEY, "5001", "CT").getInstanceID();
		String first = current(id).getId();
		manager.claimTask(first, "cara");
		assertEquals("cara", current(id).getAssignee());
		manager.compeleteTaskParam(first, "yes");
		assertEquals("yes", engine.getRuntimeService().getVariable(id, "isAgree"));
		String second = current(id).getId();
		manager.compeleteTask(second);
		assertEquals("Approve", current(id).getName());
	}

	@Test
	public void lookupsOfRunningInstance() throws Exception {
		ProcessInstance instance = manager.startFlow(KEY, "6001", "LK");
		String id = instance.getInstanceID();
		assertEquals(id, manager.getProcessInstanceId("LK6001"));
		Task task = manager.getTaskId(id);
		assertEquals(current(id).getId(), task.getTaskID());
		assertEquals(id, task.getProcessInstanceID());
		assertEquals(task.getTaskID(), manager.getTask("LK6001").getTaskID());
		ProcessInstance byId = manager.getProcessInstanceById(id);
		assertEquals("LK6001", byId.getBusinessKey());
		assertEquals(instance.getProcessDefinitionID(), byId.getProcessDefinitionID());
	}

	@Test
	public void appointCompeleteTaskAssignsNextUntilFlowEnds() throws Exception {
		String id = manager.startFlow(KEY, "7001", "AC").getInstanceID();
		manager.appointCompeleteTask(current(id).getId(), "dan", "AC7001", "1");
		assertEquals("dan", current(id).getAssignee());
		manager.appointCompeleteTask(current(id).getId(), "eve", "AC7001", "1");
		assertEquals("eve", current(id).getAssignee());
		// The last task ends the flow, which the historic lookup still finds, so no claim may follow.
		new FlowManagerImpl() {
			@Override
			public void claimTask(String taskId, String assignee) {
				fail("claimed task " + taskId + " after the flow ended");
			}
		}.appointCompeleteTask(current(id).getId(), "", "AC7001", "1");
		assertNotNull(engine.getHistoryService().createHistoricProcessInstanceQuery().processInstanceId(id).singleResult().getEndTime());
	}

	@Test
	public void todoQueriesFilterByBusType() throws Exception {
		String first = manager.startFlow(KEY, "8001", "TD").getInstanceID();
		String second = manager.startFlow(KEY, "8002", "TX").getInstanceID();
		manager.claimTask(current(first).getId(), "tina");
		manager.claimTask(current(second).getId(), "tina");

		assertTrue(manager.queryTodoTask("tina").contains("\"id\":\"" + current(first).getId() + "\""));
		List<Task> matching = manager.queryTodoTaskByAssigneeAndBusType("tina", "TD");
		assertEquals(1, matching.size());
		assertEquals("TD8001", matching.get(0).getBusinessKey());
		assertEquals(2, manager.queryTodoTaskByAssigneeAndBusType("tina", "all").size());
		assertTrue(manager.queryTodoTaskByAssigneeAndBusType("tina", "ZZ").isEmpty());

		assertEquals("8002", manager.queryTodoBusinessKeyByAssigneeAndBusType("tina", "TX"));
		String all = manager.queryTodoBusinessKeyByAssigneeAndBusType("tina", "all");
		assertTrue(all.equals("8001,8002") || all.equals("8002,8001"));
		assertEquals("", manager.queryTodoBusinessKeyByAssigneeAndBusType("tina", "ZZ"));
	}

	@Test
	public void historyQueriesAfterTasksAreDone() throws Exception {
		String id = manager.startFlow(KEY, "9001", "HS").getInstanceID();
		doTask(id, "hank");
		doTask(id, "hank");

		List<Task> done = manager.queryHisTaskByAssigneeAndBusType("hank", "HS");
		assertEquals(2, done.size());
		assertEquals("HS9001", done.get(0).getBusinessKey());
		assertTrue(manager.queryHisTaskByAssigneeAndBusType("hank", "ZZ").isEmpty());
		assertEquals("9001,9001", manager.queryHisBusinessKeysByAssigneeAndBusType("hank", "all"));
		List<Task> ofInstance = manager.queryHisTaskByBusinessIdAndBusType("9001", "HS");
		assertEquals(2, ofInstance.size());
		assertEquals(id, ofInstance.get(0).getProcessInstanceID());
	}

	@Test
	public void isHaveTodoTaskUntilInstanceEnds() throws Exception {
		String id = manager.startFlow(KEY, "1001", "HT").getInstanceID();
		assertTrue(manager.isHaveTodoTask(id));
		doTask(id, "ivy");
		doTask(id, "ivy");
		doTask(id, "ivy");
		assertFalse(manager.isHaveTodoTask(id));
	}

	@Test
	public void restartFlowRemovesInstanceAndHistory() throws Exception {
		manager.startFlow(KEY, "1101", "RS");
		manager.restartFlow("1101", "RS");
		assertEquals(0, engine.getRuntimeService().createProcessInstanceQuery().processInstanceBusinessKey("RS1101").count());
		assertEquals(0, engine.getHistoryService().createHistoricProcessInstanceQuery().processInstanceBusinessKey("RS1101").count());
	}

	@Test
	public void flowTrackGraphLinksToDiagramViewer() throws Exception {
		ProcessInstance instance = manager.startFlow(KEY, "1201", "FG");
		String link = "http://localhost:8080/activiti-explorer/diagram-viewer/index.html?processDefinitionId="
				+ instance.getProcessDefinitionID() + "&processInstanceId=" + instance.getInstanceID();
		assertEquals(link, manager.flowTrackGraph(instance.getProcessDefinitionID(), instance.getInstanceID()));
		assertEquals(link, manager.flowTrackGraphByBusinessId("1201", "FG"));
	}

	@Test
	public void getRebjectTaskAssigneeGivesWhoCompletedActivity() throws Exception {
		String id = manager.startFlow(KEY, "1301", "RA").getInstanceID();
		String activityId = current(id).getTaskDefinitionKey();
		doTask(id, "rita");
		assertEquals("rita", manager.getRebjectTaskAssignee(id, activityId));
		assertEquals("", manager.getRebjectTaskAssignee(id, current(id).getTaskDefinitionKey()));
	}

	@Test
	public void updateTaskSetsComment() throws Exception {
		String id = manager.startFlow(KEY, "1401", "UT").getInstanceID();
		manager.updateTask(current(id).getId(), "I agree this form");
		assertEquals("I agree this form", current(id).getDescription());
	}

	@Test
	public void engineErrorReadsAsNothing() throws Exception {
		assertNull(manager.getProcessInstanceById("no-such-id").getInstanceID());
	}

}
