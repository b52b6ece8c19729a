package com.syroria.workflow.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单流程定义，与JSON互相转换后交给引擎发布
 * 
 */
public class WorkflowDefinitionCustom {

	/** 流程ID */
	private String id;

	/** 流程Key */
	private String key;

	/** 流程名称 */
	private String name;

	/** 流程描述 */
	private String description;

	/** 按顺序执行的人工步骤 */
	private List<StepCustom> steps = new ArrayList<StepCustom>();

	/**
	 * 在末尾添加一个人工步骤
	 * 
	 * @param id
	 * @param name
	 * @param assignee
	 */
	public void addHumanStep(String id, String name, String assignee) {
		StepCustom step = new StepCustom();
		step.setId(id);
		step.setName(name);
		step.setAssignee(assignee);
		steps.add(step);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<StepCustom> getSteps() {
		return steps;
	}

	public void setSteps(List<StepCustom> steps) {
		this.steps = steps;
	}

}
