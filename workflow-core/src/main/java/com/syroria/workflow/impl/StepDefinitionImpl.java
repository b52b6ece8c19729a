/*
 * Defines a workflow step holding a list of step lists and named parameters; clone fills an empty
 * instance through setValues.
 */
package com.syroria.workflow.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.activiti.workflow.simple.definition.AbstractStepListContainer;
import org.activiti.workflow.simple.definition.ListStepDefinition;
import org.activiti.workflow.simple.definition.StepDefinition;
import org.activiti.workflow.simple.exception.SimpleWorkflowException;

public class StepDefinitionImpl extends AbstractStepListContainer<StepDefinitionImpl> implements StepDefinition {

    protected Map<String, Object> parameters = new HashMap<String, Object>();

    // Returns a new definition holding a copy of this one's values.
    @Override
    public StepDefinition clone() {
	StepDefinitionImpl clone = new StepDefinitionImpl();
	clone.setValues(this);
	return clone;
    }

    /**
     * Overwrites id, parameters and steps from the source; any other StepDefinition type is
     * rejected with SimpleWorkflowException.
     */
    public void setValues(StepDefinition otherDefinition) {
	if (!(otherDefinition instanceof StepDefinitionImpl)) {
	    throw new SimpleWorkflowException("An instance of StepDefinitionImpl is required to set values");
	}
	StepDefinitionImpl definition = (StepDefinitionImpl) otherDefinition;

	setId(definition.getId());
	// A new map keeps later puts or removes on either definition separate, though the values
	// themselves are shared.
	setParameters(new HashMap<String, Object>(otherDefinition.getParameters()));
	steps = new ArrayList<ListStepDefinition<StepDefinitionImpl>>();
	// A null or empty source list leaves an empty list rather than null.
	if (definition.getStepList() != null && definition.getStepList().size() > 0) {
	    for (ListStepDefinition<StepDefinitionImpl> stepDefinition : definition.getStepList()) {
		steps.add(stepDefinition.clone());
	    }
	}
    }

    @Override
    public Map<String, Object> getParameters() {
	return parameters;
    }

    public void setParameters(Map<String, Object> parameters) {
	// Stores the caller's map itself, so outside changes to it show here.
	this.parameters = parameters;
    }
}
