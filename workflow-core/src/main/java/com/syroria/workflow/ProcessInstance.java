package com.syroria.workflow;

import com.alibaba.fastjson.JSONObject;

/**
 * 流程实例
 * 
 */
public class ProcessInstance {

	/**
	 * 实例ID
	 */
	private String instanceID;

	/**
	 * 业务键
	 */
	private String businessKey;

	/**
	 * 流程定义ID
	 */
	private String processDefinitionID;

	/**
	 * 流程开始时间
	 */
	private String startTime;

	/**
	 * 流程发起人ID
	 */
	private String startUserID;

	/**
	 * 流程发起人名称
	 */
	private String startUserName;

	/**
	 * 结束时间
	 */
	private String endTime;

	/**
	 * 设置实例ID
	 * 
	 * @param instanceID
	 *            the instanceID to set
	 */
	public void setInstanceID(String instanceID) {
		this.instanceID = instanceID;
	}

	/**
	 * 获取实例ID
	 * 
	 * @return the instanceID
	 */
	public String getInstanceID() {
		return instanceID;
	}

	/**
	 * 设置流程定义ID
	 * 
	 * @param processDefinitionID
	 *            the processDefinitionID to set
	 */
	public void setProcessDefinitionID(String processDefinitionID) {
		this.processDefinitionID = processDefinitionID;
	}

	/**
	 * 获取流程定义ID
	 * 
	 * @return the processDefinitionID
	 */
	public String getProcessDefinitionID() {
		return processDefinitionID;
	}

	/**
	 * 设置流程开始时间
	 * 
	 * @param startTime
	 *            the startTime to set
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * 获取流程开始时间
	 * 
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * 设置流程发起人ID
	 * 
	 * @param startUserID
	 *            the startUserID to set
	 */
	public void setStartUserID(String startUserID) {
		this.startUserID = startUserID;
	}

	/**
	 * 获取流程发起人ID
	 * 
	 * @return the startUserID
	 */
	public String getStartUserID() {
		return startUserID;
	}

	/**
	 * 设置流程发起人名称
	 * 
	 * @param startUserName
	 *            the startUserName to set
	 */
	public void setStartUserName(String startUserName) {
		this.startUserName = startUserName;
	}

	/**
	 * 获取流程发起人名称
	 * 
	 * @return the startUserName
	 */
	public String getStartUserName() {
		return startUserName;
	}

	/**
	 * 设置结束时间
	 * 
	 * @param endTime
	 *            the endTime to set
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * 获取结束时间
	 * 
	 * @return the endTime
	 */
	public String getEndTime() {
		return endTime;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	/**
	 * This fills only the instance id, business key and process definition id from the engine's
	 * JSON. Start time, start user and end time are left as they were. Keys are case-sensitive, so
	 * "processDefinitionId" feeds the field processDefinitionID. A key that is absent from the
	 * result sets its field to null.
	 */
	public void convertMap(JSONObject result) {
		this.setInstanceID(result.getString("id"));
		this.setBusinessKey(result.getString("businessKey"));
		this.setProcessDefinitionID(result.getString("processDefinitionId"));

	}

}
