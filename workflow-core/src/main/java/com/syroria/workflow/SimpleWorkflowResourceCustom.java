/*
 * Handles a POST holding a JSON simple workflow, deploys it to the process engine and answers with
 * the new process definition ID. The JSON is parsed into WorkflowDefinitionCustom, its fields and
 * human steps are copied into an Activiti simple WorkflowDefinition, and that definition is
 * converted to a BPMN model. The model is deployed through the engine's RepositoryService, and the
 * definition that deployment produced is looked up by deployment ID.
 */
package com.syroria.workflow;

import com.alibaba.fastjson.JSONObject;
import com.syroria.workflow.vo.StepCustom;
import com.syroria.workflow.vo.WorkflowDefinitionCustom;

import java.util.List;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.rest.common.api.ActivitiUtil;
import org.activiti.workflow.simple.converter.WorkflowDefinitionConversion;
import org.activiti.workflow.simple.converter.WorkflowDefinitionConversionFactory;
import org.activiti.workflow.simple.definition.WorkflowDefinition;
import org.restlet.resource.Post;
import org.restlet.resource.ServerResource;

/**
 * 根据JSON描述的简单流程定义进行转换并发布的REST资源
 * 
 */
public class SimpleWorkflowResourceCustom extends ServerResource {

	/** POST例子参数id={"id":"wjjType","steps":[{"assignee":"zhangsan","name":"申请","id":"shenqing"},{"assignee":"lisi","name":"项目经理","id":"proManager"},{"assignee":"lisi","name":"总经理","id":"topManager"}]} */
	@Post
	public SimpleWorkflowSuccessResponse createWorkflow(String json){
		System.out.println("SimpleWorkflowSuccessResponse createWorkflow---in--");
	
		// Id, key, name, description and steps are carried from the parsed JSON into the engine
		// definition.
		WorkflowDefinitionCustom wfdc = JSONObject.parseObject(json, WorkflowDefinitionCustom.class);
		
		WorkflowDefinition workflowDefinition = new WorkflowDefinition();
		workflowDefinition.setId(wfdc.getId());
		workflowDefinition.setKey(wfdc.getKey());
		workflowDefinition.setName(wfdc.getName());
		workflowDefinition.setDescription(wfdc.getDescription());

		// Steps are added in list order, and that order becomes the order of the human tasks.
		List<StepCustom> steplsc = wfdc.getSteps();
		for (StepCustom stepCustom : steplsc) {
			workflowDefinition.addHumanStep(stepCustom.getId(),	stepCustom.getName(), stepCustom.getAssignee());
		}

		WorkflowDefinitionConversionFactory conversionFactory = new WorkflowDefinitionConversionFactory();

		WorkflowDefinitionConversion conversion = conversionFactory.createWorkflowDefinitionConversion(workflowDefinition);
		// convert() must run before getBpmnModel() below, because it builds the model that
		// getBpmnModel() returns.
		conversion.convert();

		ProcessEngine processEngine = ActivitiUtil.getProcessEngine();
		RepositoryService repositoryService = processEngine.getRepositoryService();
		BpmnModel bpmnModel = conversion.getBpmnModel();
		// The resource name comes from the first process in the converted model plus the
		// ".bpmn20.xml" suffix: a process named "wf006Name" is deployed as "wf006Name.bpmn20.xml".
		Deployment deployment = repositoryService.createDeployment().addBpmnModel(bpmnModel.getProcesses().get(0).getName() + ".bpmn20.xml", bpmnModel).deploy();

		// The deployment holds only the one model added above, so a single process definition is
		// expected for its ID.
		ProcessDefinition processDefinition = repositoryService.createProcessDefinitionQuery().deploymentId(deployment.getId()).singleResult();

		return new SimpleWorkflowSuccessResponse(processDefinition.getId());
	}

	/**
	 * Response body holding only the ID of the process definition created by the deployment.
	 */
	static class SimpleWorkflowSuccessResponse {

		/** 流程定义Id */
		protected String processDefinitionId;

		public SimpleWorkflowSuccessResponse(String processDefinitionid) {
			this.processDefinitionId = processDefinitionid;

		}

		public String getProcessDefinitionId() {
			return processDefinitionId;
		}

		public void setProcessDefinitionId(String processDefinitionId) {
			this.processDefinitionId = processDefinitionId;
		}

	}

}
