package com.syroria.workflow.host;

import com.syroria.workflow.WorkflowRestApplication;

import org.activiti.engine.IdentityService;
import org.activiti.engine.ProcessEngineConfiguration;
import org.activiti.engine.ProcessEngines;
import org.activiti.engine.identity.User;
import org.restlet.Component;
import org.restlet.data.Protocol;

/**
 * Stand-in for the engine's REST webapp (activiti-rest 5.15.1, not served whole): an in-memory H2 engine
 * with the user kermit (password kermit), serving WorkflowRestApplication on Restlet's own HTTP server at
 * http://localhost:8080/activiti-rest/service.
 */
public class ActivitiRestHost {

	private static Component component;

	public static synchronized void start() throws Exception {
		IdentityService identityService = ProcessEngineConfiguration.createStandaloneInMemProcessEngineConfiguration()
				.buildProcessEngine().getIdentityService();
		User kermit = identityService.newUser("kermit");
		kermit.setPassword("kermit");
		identityService.saveUser(kermit);

		component = new Component();
		component.getServers().add(Protocol.HTTP, 8080);
		component.getDefaultHost().attach("/activiti-rest/service", new WorkflowRestApplication());
		component.start();
	}

	public static synchronized void stop() throws Exception {
		component.stop();
		ProcessEngines.destroy();
	}

	public static void main(String[] args) throws Exception {
		start();
	}

}
