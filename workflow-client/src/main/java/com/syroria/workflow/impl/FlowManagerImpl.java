/*
 * Drives a remote workflow engine over its REST service. Each method builds a relative path and,
 * where needed, a JSON body, and sends it through one HttpDisposeUtil that is created on first use
 * from the engine URL in application.properties. JSON replies are mapped into ProcessInstance or
 * Task objects through convertMap. A business key is busType followed by businessId, and several
 * queries read the first two characters of a key as the type and the rest as the id. Composite
 * operations chain the single calls: start or complete a task, resolve the instance from its
 * business key through history, take its first runtime task and claim it for the next person.
 * Diagram links are built from a separate explorer URL and need no engine call.
 */
package com.syroria.workflow.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syroria.workflow.HttpDisposeUtil;
import com.syroria.workflow.IFlowManager;
import com.syroria.workflow.ProcessInstance;
import com.syroria.workflow.Task;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 流程引擎提供的相关接口 */
public class FlowManagerImpl implements IFlowManager {

	public static Log log = LogFactory.getLog(FlowManagerImpl.class);
	/**
	 * Created lazily by getDisposeUtil and shared by every request this instance makes. It is
	 * volatile so the unlocked read in the double check sees a fully built object.
	 */
	private volatile HttpDisposeUtil disposeUtil;

	/**
	 * Double-checked locking. The outer check skips the lock once the helper exists, and the inner
	 * check under the lock stops two threads that both saw null from building two helpers. The
	 * engine URL is read only at this first build, so later edits to application.properties do not
	 * reach an existing instance.
	 */
	private HttpDisposeUtil getDisposeUtil() {
		if (disposeUtil == null) {
			synchronized(this){
				if (disposeUtil == null) {
					disposeUtil = new HttpDisposeUtil(this.getEngineServiceUrl());
				}
			}
		}
		return disposeUtil;
	}

	/**
	 * Loads application.properties from the classpath on every call and appends "/service" to
	 * flow.engineUrl, so a value ending in "/engine" becomes one ending in "/engine/service". On
	 * IOException the stack trace is printed and the empty string is returned.
	 */
	public String getEngineServiceUrl() {
		/* 获取properties属性信息 */
		InputStream inStream = this.getClass().getClassLoader()
				.getResourceAsStream("application.properties");
		Properties prop = new Properties();
		String engineServiceUrl = "";
		try {
			prop.load(inStream);
			inStream.close();
			engineServiceUrl = prop.getProperty("flow.engineUrl").concat("/service");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return engineServiceUrl;
	}

	/**
	 * 获取流程浏览器服务地址，用于显示流程图信息
	 */
	public String getExplorerServiceUrl() {
		/* 获取properties属性信息 */
		InputStream inStream = this.getClass().getClassLoader()
				.getResourceAsStream("application.properties");
		Properties prop = new Properties();
		String explorerServiceUrl = "";
		try {
			prop.load(inStream);
			inStream.close();
			// Unlike the engine URL, this value is returned as read, with no suffix.
			// flowTrackGraph and flowTrackGraphByBusinessId append the diagram-viewer path to it.
			explorerServiceUrl = prop.getProperty("explorer.engineUrl");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return explorerServiceUrl;
	}

	/**
	 * 开始流程
	 */
	@Override
	public ProcessInstance startFlow(String processDefinitionKey,
			String businessId, String busType) throws Exception {
		// This path is relative to the engine's service base held by HttpDisposeUtil. The body
		// carries only processDefinitionKey and businessKey, with no start variables.
		String url = "/runtime/process-instances";
		Map<String, String> variables = new HashMap<String, String>();
		variables.put("processDefinitionKey", processDefinitionKey);
		// The key is busType followed by businessId, so "AB" and "1001" give "AB1001". With a
		// blank busType or businessId the key is businessId alone.
		String businessKey = "";
		if(StringUtils.isNotBlank(busType) && StringUtils.isNotBlank(businessId)){
			businessKey = busType.concat(businessId);
		}else{
			businessKey = businessId;
		}
		variables.put("businessKey", businessKey);

		JSONObject startParams = new JSONObject();
		startParams.putAll(variables);

		log.info("\n--startParams:" + startParams.toString());
		String jsonStr = this.getDisposeUtil().getResponseForJsonURLConnection(url,
				"POST", startParams.toString());
		log.info("\n----jsonStr:" + jsonStr);

		// When the reply parses to null, the method returns null instead of an empty
		// ProcessInstance. Callers that read fields from the result depend on a non-empty reply.
		JSONObject data = JSON.parseObject(jsonStr);
		ProcessInstance processInstance = null;
		if (data != null) {
			processInstance = new ProcessInstance();
			processInstance.convertMap(data);

			log.info("\n--FlowManagerImpl processInstance  InstanceID: "
					+ processInstance.getInstanceID() + " businessKey:"
					+ processInstance.getBusinessKey());
		}

		return processInstance;
	}

	/**
	 * 动态指派启动流程
	 * 
	 * @param processDefinitionKey
	 *            流程定义key
	 * @param businessId
	 *            业务id
	 * @param busType
	 *            业务类型
	 * @param currentUser
	 *            当前用户
	 * @param assignee
	 *           指派用户
	 * @return ProcessInstance 流程实例
	 */
	@Override
	public ProcessInstance appointStartFlow(String processDefinitionKey,
			String businessId, String busType, String currentUser,
			String assignee) throws Exception {
		// The order is required. The instance must exist before its first runtime task can be
		// found. That task is claimed by currentUser and then completed with an empty isAgree.
		// appointCompeleteTask then claims the following task for assignee, so the start step is
		// recorded against currentUser and the next step lands with assignee.
		ProcessInstance processInstance = this.startFlow(processDefinitionKey, businessId, busType);
		// getTaskId maps only the first runtime task of the instance, so only that one task is
		// claimed and completed here.
		String taskIdRunTime = this.getTaskId(processInstance.getInstanceID()).getTaskID();
		this.claimTask(taskIdRunTime, currentUser);
		// The business key is taken from the engine's reply, not rebuilt from busType and
		// businessId. The history lookup inside appointCompeleteTask therefore matches the key the
		// engine actually stored.
		this.appointCompeleteTask(taskIdRunTime, assignee, processInstance.getBusinessKey(), "");
		return processInstance;
	}

	/**
	 * 提交任务
	 * 
	 * @param taskId
	 *            任务id
	 */
	@Override
	public void compeleteTask(String taskId) throws Exception {
		// Completes the task with no variables. compeleteTaskParam is the variant that sends an
		// isAgree value.
		String usrl = "/task/" + taskId + "/complete";
		this.getDisposeUtil().getResponseForURLConnection("PUT", usrl);
	}

	/**
	 * 提交任务
	 * 
	 * @param taskId
	 *            任务id
	 * @param param
	 *            参数
	 */
	@Override
	public void compeleteTaskParam(String taskId, String param) throws Exception {
		String usrl = "/task/" + taskId + "/complete";

		Map<String, String> variables = new HashMap<String, String>();
		// The value is sent under the fixed name isAgree whatever the caller passes, including the
		// empty string from appointStartFlow.
		variables.put("isAgree", param);

		JSONObject comleteParams = new JSONObject();
		comleteParams.putAll(variables);

		this.getDisposeUtil().getResponseForURLConnectionParam("PUT", usrl,
				comleteParams.toString());
	}

	/**
	 * 申请任务
	 * 
	 * @param taskId
	 *            任务id
	 * @param assignee
	 *            代理人，也即被指派人的用户id
	 */
	@Override
	public void claimTask(String taskId, String assignee) throws Exception {
		// Posts action=claim with the given user to the runtime task resource. It is used both for
		// the first claim after a start and for handing the next task to its assignee.
		String usrl = "/runtime/tasks/" + taskId;

		Map<String, String> variables = new HashMap<String, String>();
		variables.put("action", "claim");
		variables.put("assignee", assignee);

		JSONObject startParams = new JSONObject();
		startParams.putAll(variables);

		this.getDisposeUtil().getResponseForJsonURLConnection(usrl, "POST",
				startParams.toString());
	}

	/**
	 * 查询流程任务信息 根据业务关键字查询流程的信息
	 * 
	 * @param businessKey
	 *            业务关键字，能够唯一确定此条流程实例
	 */
	@Override
	public String getProcessInstanceId(String businessKey) throws Exception {

		// Queries history rather than runtime, so instances that have already ended are found too.
		// Only the first match is used, so the business key is expected to identify a single
		// instance.
		String usrl = "/history/historic-process-instances?businessKey=" + businessKey;

		String jsonStr = this.getDisposeUtil().getResponseForURLConnection("GET",
				usrl);

		JSONObject data = JSON.parseObject(jsonStr);
		log.info("\ndata:" + data);
		ProcessInstance processInstance = new ProcessInstance();
		// With no data field, the ProcessInstance is left as constructed and its id is returned
		// unchanged. An empty list sets the id to the empty string, which getTaskId then sends as
		// an empty processInstanceId.
		if (data.get("data") != null) {
			@SuppressWarnings("unchecked")
			List<JSONObject> list = (List<JSONObject>) data.get("data");
			if (list.size() > 0) {
				JSONObject jsonObj = list.get(0);
				processInstance.convertMap(jsonObj);
			} else {
				processInstance.setInstanceID("");
			}
		}
		log.info("\ntask.getExecutionID():" + processInstance.getInstanceID());
		return processInstance.getInstanceID();
	}

	/**
	 * 查询流程任务信息
	 * 
	 * @param processInstanceId
	 *            流程实例id，由getProcessInstanceId获取
	 */
	@Override
	public Task getTaskId(String processInstanceId) throws Exception {

		// Only the first runtime task of the instance is mapped. When there is none, the Task is
		// returned as constructed, and appointCompeleteTask reads its empty id as the flow having
		// ended.
		String usrl = "/runtime/tasks?processInstanceId=" + processInstanceId;

		String jsonStr = this.getDisposeUtil().getResponseForURLConnection("GET",
				usrl);
		log.info("jsonStr:" + jsonStr);

		JSONObject data = JSON.parseObject(jsonStr);
		Task task = new Task();
		if (data.get("data") != null) {
			@SuppressWarnings("unchecked")
			List<JSONObject> list = (List<JSONObject>) data.get("data");
			if (list.size() > 0) {
				JSONObject jsonObj = list.get(0);
				task.convertMap(jsonObj);
			}
		}
		return task;
	}

	/**
	 * 查询流程任务信息 根据业务关键字查询当前的待办任务
	 * 
	 * @param businessKey
	 *            业务关键字
	 */
	@Override
	public Task getTask(String businessKey)
			throws Exception {
		// Makes two round trips: business key to instance id through history, then instance id to
		// its first runtime task.
		String processInstanceId = this.getProcessInstanceId(businessKey);
		return getTaskId(processInstanceId);
	}

	/**
	 * 根据业务id和业务类型，结束流程
	 * @param businessId,busType
	 */
	@Override
	public void restartFlow(String businessId, String busType)
			throws Exception {
		// Despite the name, the instance found under busType followed by businessId is deleted,
		// first from the runtime and then from history. Nothing is started again here.
		log.info("busType.concat(businessId):"+busType.concat(businessId));
		String processInstanceId = this.getProcessInstanceId(busType.concat(businessId));
		log.info("processInstanceId:"+processInstanceId);
		this.removeProcessInstance(processInstanceId);
		this.removeHisProcessInstance(processInstanceId);
	}

	/**
	 * 完成任务，并重新指派节点执行任务
	 * @param taskId
	 * @param businessKey
	 */
	@Override
	public void appointCompeleteTask(String taskId, String assignee,
			String businessKey, String isAgree) throws Exception {
		//完成任务
		this.compeleteTaskParam(taskId, isAgree);
		//获取流程实例id（根据businessKey）
		String processInstanceId = this.getProcessInstanceId(businessKey);
		//根据流程实例id获取运行态表任务id（历史查询也会返回已完成的流程实例id）
		String taskIdRunTime = this.getTaskId(processInstanceId).getTaskID();
		//判断运行态任务是否存在，如果存在，则进行指派下一处理人的操作；不存在，则流程已执行完成
		if(StringUtils.isEmpty(taskIdRunTime)){
			log.info("\n----appointCompeleteTask------执行完成--------------");
		}else{
			log.info("\n----appointCompeleteTask------执行中--------------");
			log.info("\nprocessInstanceId:"+processInstanceId);
			log.info("\ntaskIdRunTime:"+taskIdRunTime);
			//指派下一个环节的处理人
			this.claimTask(taskIdRunTime, assignee);
		}
	}
	
	/**根据指派人查询待办任务
	 * @param assignee
	 * @return
	 * @throws Exception
	 */
	@Override
	public String queryTodoTask(String assignee) throws Exception {
		// Setting size to Integer.MAX_VALUE asks for every task of the assignee in a single page.
		// The raw JSON is returned unparsed, and the to-do filtering methods below parse it
		// themselves.
		String inUrl = "/runtime/tasks?assignee=" + assignee + "&start=0&size=" + Integer.MAX_VALUE;
		String jsonString = this.getDisposeUtil().getResponseForURLConnection("GET", inUrl);
		return jsonString;
	}
	
	/**根据id查询实例信息
	 * @param processInstanceId
	 * @return
	 * @throws Exception
	 */
	@Override
	public ProcessInstance getProcessInstanceById(String processInstanceId) throws Exception {
		// Looks up running instances only. The history-based queries use getHisProcessInstanceById
		// instead, because the instances behind finished tasks may have ended.
		String inUrl = "/runtime/process-instances/" + processInstanceId;
		String pinsJson = this.getDisposeUtil().getResponseForURLConnection("GET", inUrl);
		
		JSONObject data = JSON.parseObject(pinsJson);
		ProcessInstance processInstance = new ProcessInstance();
		if (data != null) {
			processInstance.convertMap(data);
		}
		
		log.info("\n--FlowManagerImpl processInstance  InstanceID: "
				+ processInstance.getInstanceID() + " businessKey:"
				+ processInstance.getBusinessKey());

		return processInstance;
	}

	
	/**根据指派人、业务类型查询待办任务
	 * @param assignee
	 * @param busType
	 * @return
	 * @throws Exception
	 */
	@Override
	public List<Task> queryTodoTaskByAssigneeAndBusType(String assignee, String busType) throws Exception {
		List<Task> tasks = new ArrayList<Task>();
		log.info("----------queryTodoTaskByAssigneeAndBusType  in------");
		// A separate FlowManagerImpl performs the per-task instance lookups. It builds its own
		// HttpDisposeUtil on first use from the same properties file.
		FlowManagerImpl flowManagerImpl = new FlowManagerImpl();
		String jsonString = this.queryTodoTask(assignee);
		JSONObject data = JSON.parseObject(jsonString);
		if(data.get("data") != null){
			@SuppressWarnings("unchecked")
			List<JSONObject> list = (List<JSONObject>) data.get("data");
			for (JSONObject result : list) {
				Task task = new Task();
				task.convertMap(result);
				// Makes one extra request per to-do task, so the number of calls grows with the
				// length of the assignee's list.
				ProcessInstance st = flowManagerImpl.getProcessInstanceById(task.getProcessInstanceID());
				log.info("\nst.getInstanceID()"+st.getInstanceID()+"st.getBusinessKey()"+st.getBusinessKey());
				// Tasks whose instance has no business key are dropped. "all" keeps every
				// remaining task. Any other busType must equal the key's first two characters:
				// busType "AB" keeps key "AB1001" but not "XY1001".
				if(StringUtils.isNotBlank(st.getBusinessKey()) && StringUtils.isNotEmpty(st.getBusinessKey())){
					if(busType.equals("all")){
						task.setBusinessKey(st.getBusinessKey());
						tasks.add(task);
					}else if(busType.equals(st.getBusinessKey().substring(0, 2))){
						task.setBusinessKey(st.getBusinessKey());
						tasks.add(task);
					}
				}
			}
		}
		log.info("----------queryTodoTaskByAssigneeAndBusType  out------");
		return tasks;
	}
	
	/**根据指派人、业务类型查询待办任务businessKey
	 * @param assignee
	 * @param busType
	 * @return
	 * @throws Exception
	 */
	@Override
	public String queryTodoBusinessKeyByAssigneeAndBusType(String assignee, String busType) throws Exception {
		StringBuffer strBusinessKeys = new StringBuffer();
		String businessKeysR = "";
		log.info("----------queryTodoBusinessKeyByAssigneeAndBusType  in------");
		// Uses the same separate-instance lookup as queryTodoTaskByAssigneeAndBusType.
		FlowManagerImpl flowManagerImpl = new FlowManagerImpl();
		String jsonString = this.queryTodoTask(assignee);
		JSONObject data = JSON.parseObject(jsonString);
		if(data.get("data") != null){
			@SuppressWarnings("unchecked")
			List<JSONObject> list = (List<JSONObject>) data.get("data");
			for (JSONObject result : list) {
				Task task = new Task();
				task.convertMap(result);
				ProcessInstance st = flowManagerImpl.getProcessInstanceById(task.getProcessInstanceID());
				if(StringUtils.isNotBlank(st.getBusinessKey()) && StringUtils.isNotEmpty(st.getBusinessKey())){
					if(busType.equals("all")){
						// The first two characters are dropped as the type, so key "AB1001"
						// contributes "1001,".
						strBusinessKeys.append(st.getBusinessKey().substring(2, st.getBusinessKey().length())+",");
					}else if(busType.equals(st.getBusinessKey().substring(0, 2))){
						strBusinessKeys.append(st.getBusinessKey().substring(2, st.getBusinessKey().length())+",");
					}
				}
			}
		}
		// Removes the trailing comma, so matches "1001" and "1002" give "1001,1002". With no
		// match, the empty string is returned.
		if(StringUtils.isNotBlank(strBusinessKeys.toString()) && StringUtils.isNotEmpty(strBusinessKeys.toString())){
			log.info("\nstrBusinessKeys.substring(0,strBusinessKeys.length()-1):"+strBusinessKeys.substring(0, strBusinessKeys.length()-1));
			businessKeysR = strBusinessKeys.substring(0, strBusinessKeys.length()-1);
		}
		log.info("\n----------queryTodoBusinessKeyByAssigneeAndBusType  out------");
		return businessKeysR;
	}
	
	/**根据指派人、业务类型查询已办任务
	 * @param assignee
	 * @param busType
	 * @return
	 * @throws Exception
	 */
	@Override
	public List<Task> queryHisTaskByAssigneeAndBusType(String assignee, String busType) throws Exception {
		List<Task> tasks = new ArrayList<Task>();
		// finished=true limits the result to tasks the assignee has completed. An instance appears
		// once for each of its finished tasks, so its key can repeat in the result.
		String inUrl = "/history/historic-task-instances?taskAssignee=" + assignee + "&finished=true&start=0&size=" + Integer.MAX_VALUE;
		String jsonString = this.getDisposeUtil().getResponseForURLConnection("GET", inUrl);
		JSONObject data = JSON.parseObject(jsonString);
		if(data.get("data") != null){
			@SuppressWarnings("unchecked")
			List<JSONObject> list = (List<JSONObject>) data.get("data");
			for (JSONObject result : list) {
				Task task = new Task();
				task.convertMap(result);
				ProcessInstance instance = this.getHisProcessInstanceById(task.getProcessInstanceID());
				String strBusinessKey = instance.getBusinessKey();
				if(busType.equals("all")){
					task.setBusinessKey(strBusinessKey);
					tasks.add(task);
				}else if(busType.equals(StringUtils.substring(strBusinessKey, 0, 2))){
					task.setBusinessKey(strBusinessKey);
					tasks.add(task);
					log.info("\nhis-task.getBusinessKey():"+task.getBusinessKey());
				}
			}
		}
		log.info("\nqueryHisTaskByAssigneeAndBusType:"+tasks.size());
		return tasks;
	}
	
	/**根据业务id、业务类型查询已办任务
	 * @param businessId
	 * @param busType
	 * @return
	 * @throws Exception
	 */
	@Override
	public List<Task> queryHisTaskByBusinessIdAndBusType(String businessId, String busType) throws Exception {
		List<Task> tasks = new ArrayList<Task>();
		// The instance id is resolved through history by the combined key, so tasks of flows that
		// have already ended are listed. No assignee filter applies.
		String processInstanceId = this.getProcessInstanceId(busType.concat(businessId));
		String inUrl = "/history/historic-task-instances?processInstanceId=" + processInstanceId + "&finished=true&start=0&size=" + Integer.MAX_VALUE;
		String jsonString = this.getDisposeUtil().getResponseForURLConnection("GET", inUrl);
		JSONObject data = JSON.parseObject(jsonString);
		if(data.get("data") != null){
			@SuppressWarnings("unchecked")
			List<JSONObject> list = (List<JSONObject>) data.get("data");
			for (JSONObject result : list) {
				Task task = new Task();
				task.convertMap(result);
				tasks.add(task);
			}
		}
		log.info("\n queryHisTaskByBusinessIdAndBusType:"+tasks.size());
		return tasks;
	}
	
	/**根据指派人、业务类型查询已办任务businessKey
	 * @param assignee
	 * @param busType
	 * @return
	 * @throws Exception
	 */
	@Override
	public String queryHisBusinessKeysByAssigneeAndBusType(String assignee, String busType) throws Exception {
		StringBuffer strBusinessKeys = new StringBuffer();
		String businessKeysR = "";
		String inUrl = "/history/historic-task-instances?taskAssignee=" + assignee + "&finished=true&start=0&size=" + Integer.MAX_VALUE;
		String jsonString = this.getDisposeUtil().getResponseForURLConnection("GET", inUrl);
		JSONObject data = JSON.parseObject(jsonString);
		if(data.get("data") != null){
			@SuppressWarnings("unchecked")
			List<JSONObject> list = (List<JSONObject>) data.get("data");
			for (JSONObject result : list) {
				Task task = new Task();
				task.convertMap(result);
				ProcessInstance instance = this.getHisProcessInstanceById(task.getProcessInstanceID());
				String strBusinessKey = instance.getBusinessKey();
				// Unlike the to-do variant, "all" skips blank keys here. For a specific type, a
				// null key falls through to StringUtils.substring, which yields null and so does
				// not match.
				if(busType.equals("all") && StringUtils.isNotBlank(strBusinessKey)){
					// As in the to-do variant, the two type characters are cut off, so "AB1001"
					// contributes "1001,".
					strBusinessKeys.append(strBusinessKey.substring(2, strBusinessKey.length())+",");
				}else if(busType.equals(StringUtils.substring(strBusinessKey, 0, 2))){
					strBusinessKeys.append(strBusinessKey.substring(2, strBusinessKey.length())+",");
				}
			}
		}
		if(StringUtils.isNotBlank(strBusinessKeys.toString()) && StringUtils.isNotEmpty(strBusinessKeys.toString())){
			log.info("\nstrBusinessKeys.substring(0,strBusinessKeys.length()-1):"+strBusinessKeys.substring(0, strBusinessKeys.length()-1));
			businessKeysR = strBusinessKeys.substring(0, strBusinessKeys.length()-1);
		}
		log.info("\nqueryHisTaskByAssigneeAndBusType:"+businessKeysR);
		return businessKeysR;
	}
	
	/**流向图查询
	 * @param processDefinitionId
	 * @param processInstanceId
	 * @return
	 */
	@Override
	public String flowTrackGraph(String processDefinitionId, String processInstanceId){
		// Only builds a link, from the explorer URL plus the diagram-viewer page and both ids. No
		// request is made to the engine.
		String flowTrackGraphUrl = this.getExplorerServiceUrl().concat("/diagram-viewer/index.html?processDefinitionId="
				+ processDefinitionId + "&processInstanceId=" + processInstanceId);
		log.info("\nflowTrackGraphUrl:"+flowTrackGraphUrl);
		return flowTrackGraphUrl;
	}
	
	
	/**判断是否存在待办任务
	 * @param processInstanceId
	 * @return
	 */
	@Override
	public boolean isHaveTodoTask(String processInstanceId) throws Exception{
		log.info("----------isHaveTodoTask  in------");
		log.info("processInstanceId"+processInstanceId);
		boolean isHasTodoTaskKey = false;
		String inUrl = "/runtime/executions/" + processInstanceId + "/activities";
		String pinsJson = this.getDisposeUtil().getResponseForURLConnection("GET", inUrl);
		log.info("----------isHaveTodoTask------" + pinsJson);
		// A blank reply counts as having no to-do task, and the array is not parsed.
		if(StringUtils.isNotBlank(pinsJson) && StringUtils.isNotEmpty(pinsJson)){
			// The split count is only logged. The decision comes from parsing the body as a JSON
			// array below.
			String[] spins = pinsJson.split(",");
			log.info("----------spins size()------"+spins.length);
			// The body is a JSON array of the active activity ids; an empty array means no to-do task.
			if(JSON.parseArray(pinsJson).size() > 0){
				isHasTodoTaskKey = true;
			}
		}
		log.info("----------isHaveTodoTask  out------"+"isHasTodoTaskKey:"+isHasTodoTaskKey);
		return isHasTodoTaskKey;
	}
	
	/**删除流程实例
	 * @param processInstanceId
	 * @throws Exception
	 */
	public void removeProcessInstance(String processInstanceId) throws Exception {
		// Deletes the running instance. restartFlow calls this before removeHisProcessInstance.
		String inUrl = "/runtime/process-instances/" + processInstanceId;
		this.getDisposeUtil().getResponseForURLConnection("DELETE", inUrl);
	}
	
	
	/**删除历史流程实例
	 * @param processInstanceId
	 * @throws Exception
	 */
	public void removeHisProcessInstance(String processInstanceId) throws Exception {
		// Deletes the historic record of the instance. It runs after the runtime delete in
		// restartFlow.
		String inUrl = "/history/historic-process-instances/" + processInstanceId;
		this.getDisposeUtil().getResponseForURLConnection("DELETE", inUrl);
	}
	
	/**
	 * 查询历史的实例信息，根据businessKey查询历史流程实例
	 * @param businessId
	 * @param busType
	 * @return
	 * @throws Exception
	 */
	public ProcessInstance getHisProcessInstance(String businessId, String busType) throws Exception {
		// Builds the key the same way as restartFlow. When nothing matches, the instance is
		// returned as constructed, and flowTrackGraphByBusinessId then builds its link from those
		// unset ids.
		String businessKey = busType.concat(businessId);
		ProcessInstance processInstance = new ProcessInstance();
		String inUrl = "/history/historic-process-instances?businessKey=".concat(businessKey);
		String jsonString = this.getDisposeUtil().getResponseForURLConnection("GET", inUrl);
		JSONObject data = JSON.parseObject(jsonString);
		if(data.get("data") != null){
			@SuppressWarnings("unchecked")
			List<JSONObject> list = (List<JSONObject>) data.get("data");
			if(list != null && list.size() > 0){
				// Only the first historic instance with this key is mapped.
				processInstance.convertMap(list.get(0));
			}
		}
		return processInstance;
	}
	
	/**查询历史实例信息，根据id
	 * @param processInstanceId
	 * @return
	 * @throws Exception
	 */
	public ProcessInstance getHisProcessInstanceById(String processInstanceId) throws Exception {
		// Called once per task by the two history queries. A reply that parses to null leaves the
		// instance as constructed, and those queries then filter on its business key.
		ProcessInstance processInstance = new ProcessInstance();
		String inUrl = "/history/historic-process-instances/" + processInstanceId;
		String jsonString = this.getDisposeUtil().getResponseForURLConnection("GET", inUrl);
		JSONObject data = JSON.parseObject(jsonString);
		if(data != null){
			processInstance.convertMap(data);
		}
		log.info("\n--FlowManagerImpl processInstance  InstanceID: "
				+ processInstance.getInstanceID() + " businessKey:"
				+ processInstance.getBusinessKey());

		return processInstance;
	}
	
	/**根据业务id和业务类型进行流向图查询
	 * @param businessId
	 * @param busType
	 * @return
	 * @throws Exception
	 */
	@Override
	public String flowTrackGraphByBusinessId(String businessId, String busType)
			throws Exception {
		String flowTrackGraphUrl = "";
		// Resolves the instance through history, so a diagram link is also produced for finished
		// flows. The link has the same form as in flowTrackGraph.
		ProcessInstance processInstance = this.getHisProcessInstance(businessId, busType);
		log.info("\nprocessDefinitionId:"+processInstance.getProcessDefinitionID()+";processInstanceId"+processInstance.getInstanceID());
		flowTrackGraphUrl = this.getExplorerServiceUrl().concat("/diagram-viewer/index.html?processDefinitionId="
		+ processInstance.getProcessDefinitionID() + "&processInstanceId=" + processInstance.getInstanceID());
		log.info("\nflowTrackGraphByBusinessId:"+flowTrackGraphUrl);
		return flowTrackGraphUrl;
	}

	/**根据流程实例id和节点id获取最后办理该节点的审批人（驳回前的审批人）
	 * @param processInstanceId
	 * @param acitivityId
	 * @return 审批人，无则为空字符串
	 * @throws Exception
	 */
	@Override
	public String getRebjectTaskAssignee(String processInstanceId, String acitivityId) throws Exception {
		String rbAssignee = "";
		// The latest finished task of the activity comes first.
		String inUrl = "/history/historic-task-instances?processInstanceId=" + processInstanceId + "&taskDefinitionKey=" + acitivityId + "&finished=true&sort=endTime&order=desc";
		String jsonString = this.getDisposeUtil().getResponseForURLConnection("GET", inUrl);
		JSONObject data = JSON.parseObject(jsonString);
		if(data != null && data.get("data") != null){
			@SuppressWarnings("unchecked")
			List<JSONObject> list = (List<JSONObject>) data.get("data");
			// Only the newest finished task of the activity is checked. If it has no assignee, or
			// no task exists, the empty string is returned and older tasks are not consulted.
			if(list.size() > 0 && list.get(0).getString("assignee") != null){
				rbAssignee = list.get(0).getString("assignee");
			}
		}
		log.info("\ngetRebjectTaskAssignee:"+rbAssignee);
		return rbAssignee;
	}

	/**更新任务的审批意见
	 * @param taskId
	 * @param comment
	 * @throws Exception
	 */
	@Override
	public void updateTask(String taskId, String comment) throws Exception {
		// The comment is sent as the task's description field in a PUT to the runtime task
		// resource.
		String usrl = "/runtime/tasks/" + taskId;
		JSONObject updateParams = new JSONObject();
		// Only description is sent, so no other task field is included in the update.
		updateParams.put("description", comment);
		this.getDisposeUtil().getResponseForJsonURLConnection(usrl, "PUT", updateParams.toString());
	}

	/**
	 * 部署流程图
	 * @param processJson
	 */
	@Override
	public void simpleDeployeProcess(String processJson) {
		// The caller's JSON is posted as given to the simple-workflow resource. The reply is
		// discarded, and unlike the other engine calls this method declares no checked exception.
		String url = "/simple-workflow";
		this.getDisposeUtil().getResponseForJsonURLConnection(url,
				"POST", processJson);
	}

}
