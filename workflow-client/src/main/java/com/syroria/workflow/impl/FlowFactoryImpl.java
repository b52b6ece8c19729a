package com.syroria.workflow.impl;

import com.syroria.workflow.IFlowFactory;
import com.syroria.workflow.IFlowManager;

/**
 * 流程工厂实现
 * 
 */
public class FlowFactoryImpl implements IFlowFactory {

	private static final FlowFactoryImpl instance = new FlowFactoryImpl();

	private final IFlowManager flowManager = new FlowManagerImpl();

	private FlowFactoryImpl() {
	}

	/**
	 * 获取流程工厂
	 * 
	 * @return
	 */
	public static FlowFactoryImpl getInstance() {
		return instance;
	}

	@Override
	public IFlowManager getFlowManager() {
		return flowManager;
	}

}
