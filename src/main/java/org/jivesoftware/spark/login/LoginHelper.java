/*
 * Process-wide holder of the current login state string, which the isLogin methods compare against
 * the ILoginHelper names.
 */
package org.jivesoftware.spark.login;

public class LoginHelper implements ILoginHelper {

	public static final String SYSTEM_PROPERTY = LoginHelper.class.getName();
	private static LoginHelper INSTANCE; 
	private String state = LOGIN_INPUT;
	
	static {
        // The system property keyed by this class's name may name a subclass to use. If it is
        // unset, or the class cannot be loaded, created or cast, a plain LoginHelper is used.
        LoginHelper instance = null;
        try {
            instance = (LoginHelper) Class.forName(System.getProperty(SYSTEM_PROPERTY)).newInstance();
        }
        catch (Throwable ex) {
        	instance = new LoginHelper();
        }
        INSTANCE = instance;
    }
	
	public static LoginHelper getInstance(){
		return INSTANCE;
	}
	
	public void setLoginState(String argState){
		this.state = argState;
	}
	
	public boolean isLoginOK(){
		return LOGIN_OK.equals(this.state);
	}
	
	public boolean isLoginWaiting(){
		return LOGIN_WAITING.equals(this.state);
	}
	
	public boolean isLoginInput(){
		return LOGIN_INPUT.equals(this.state);
	}
}
