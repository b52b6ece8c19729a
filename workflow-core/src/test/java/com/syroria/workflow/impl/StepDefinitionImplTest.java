package com.syroria.workflow.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.activiti.workflow.simple.definition.HumanStepDefinition;
import org.activiti.workflow.simple.definition.ListStepDefinition;
import org.activiti.workflow.simple.exception.SimpleWorkflowException;
import org.junit.Test;

public class StepDefinitionImplTest {

	@Test
	public void cloneCopiesIdParametersAndStepLists() {
		StepDefinitionImpl definition = new StepDefinitionImpl();
		definition.setId("step1");
		definition.getParameters().put("days", 3);
		ListStepDefinition<StepDefinitionImpl> list = new ListStepDefinition<StepDefinitionImpl>();
		list.setId("list1");
		definition.addStepList(list);

		StepDefinitionImpl copy = (StepDefinitionImpl) definition.clone();

		assertEquals("step1", copy.getId());
		assertEquals(3, copy.getParameters().get("days"));
		assertNotSame(definition.getParameters(), copy.getParameters());
		assertEquals(1, copy.getStepList().size());
		assertEquals("list1", copy.getStepList().get(0).getId());
		assertNotSame(list, copy.getStepList().get(0));
	}

	@Test(expected = SimpleWorkflowException.class)
	public void setValuesRefusesAnotherStepType() {
		new StepDefinitionImpl().setValues(new HumanStepDefinition());
	}

}
