package com.syroria.workflow;

import com.alibaba.fastjson.JSONObject;

/**
 * 任务
 * 
 */
public class Task {

	/**
	 * 任务ID
	 */
	private String taskID;

	/**
	 * 执行ID
	 */
	private String executionID;

	/**
	 * 流程实例ID
	 */
	private String processInstanceID;

	/**
	 * 业务键
	 */
	private String businessKey;

	/**
	 * 设置任务ID
	 * 
	 * @param taskID
	 *            the taskID to set
	 */
	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	/**
	 * 获取任务ID
	 * 
	 * @return the taskID
	 */
	public String getTaskID() {
		return taskID;
	}

	/**
	 * 设置执行ID
	 * 
	 * @param executionID
	 *            the executionID to set
	 */
	public void setExecutionID(String executionID) {
		this.executionID = executionID;
	}

	/**
	 * 获取执行ID
	 * 
	 * @return the executionID
	 */
	public String getExecutionID() {
		return executionID;
	}

	/**
	 * 设置流程实例ID
	 * 
	 * @param processInstanceID
	 *            the processInstanceID to set
	 */
	public void setProcessInstanceID(String processInstanceID) {
		this.processInstanceID = processInstanceID;
	}

	/**
	 * 获取流程实例ID
	 * 
	 * @return the processInstanceID
	 */
	public String getProcessInstanceID() {
		return processInstanceID;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	/**
	 * 从引擎返回的任务（或历史任务）JSON中填充任务ID、执行ID和流程实例ID
	 */
	public void convertMap(JSONObject result) {
		this.setTaskID(result.getString("id"));
		this.setExecutionID(result.getString("executionId"));
		this.setProcessInstanceID(result.getString("processInstanceId"));
	}

}
