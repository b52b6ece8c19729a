package com.syroria.workflow;

import org.activiti.rest.service.api.repository.SimpleWorkflowResource;
import org.activiti.rest.service.application.ActivitiRestServicesApplication;
import org.restlet.Restlet;
import org.restlet.routing.Filter;
import org.restlet.routing.Router;

/**
 * 引擎REST应用：在引擎自带的REST服务上，以SimpleWorkflowResourceCustom替换/simple-workflow资源<br>
 * 部署时将其配置为REST webapp的org.restlet.application
 * 
 */
public class WorkflowRestApplication extends ActivitiRestServicesApplication {

	@Override
	public synchronized Restlet createInboundRoot() {
		Restlet root = super.createInboundRoot();
		// The router sits behind the authenticator and its JSONP filter, so the custom resource keeps the same
		// authentication.
		Router router = (Router) ((Filter) authenticator.getNext()).getNext();
		router.detach(SimpleWorkflowResource.class);
		router.attach("/simple-workflow", SimpleWorkflowResourceCustom.class);
		return root;
	}

}
