package org.jivesoftware.spark.core.util;

// 在spark启动时与用户个人相关的操作放在这个类中
public class StarterHelper
{
	public static final String SYSTEM_PROPERTY = StarterHelper.class.getName();
	private static StarterHelper INSTANCE;
	
	/**
	 * The system property may name a subclass that overrides the hooks below. Any failure falls
	 * back to this class, whose hooks do nothing.
	 */
	static
	{
		StarterHelper instance = null;
		try
		{
			instance = (StarterHelper) Class.forName(System.getProperty(SYSTEM_PROPERTY)).newInstance();
		}
		catch(Throwable ex)
		{
			instance = new StarterHelper();
		}
		INSTANCE = instance;
	}
	
	/**
	 * Return the default instance of the starter helper.
	 * 
	 * @return the default instance of the starter helper.
	 */
    public static StarterHelper getInstance()
    {
        return INSTANCE;
    }
    
    // 切换到登录界面前需要执行的代码
    public void handleBeforeLogin() {
    }
	
	// 登录成功后需要执行的代码
    public void handleAfterLogin() {
    }
    
    // 软件启动时需要执行的初始化代码
    public void initialize() {
    }
}
