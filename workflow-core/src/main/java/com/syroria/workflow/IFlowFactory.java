package com.syroria.workflow;

/**
 * 流程工厂接口
 * 
 */
public interface IFlowFactory {

	/**
	 * 获取流程管理接口对象
	 * 
	 * @return
	 */
	IFlowManager getFlowManager();

}
