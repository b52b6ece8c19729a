package com.syroria.workflow.vo;

/**
 * 简单流程中的一个人工步骤
 * 
 */
public class StepCustom {

	/** 步骤ID */
	private String id;

	/** 步骤名称 */
	private String name;

	/** 审批人 */
	private String assignee;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

}
