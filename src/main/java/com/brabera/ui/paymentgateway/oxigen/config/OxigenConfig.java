/*
 * Picks the Oxigen merchant id and payment URL for the current project environment once, at
 * construction, and exposes them through read-only getters.
 */
package com.brabera.ui.paymentgateway.oxigen.config;

import android.app.Activity;

import com.brabera.R;
import com.brabera.config.ProjectConfig;
import com.brabera.config.ProjectEnvironment;

public class OxigenConfig {
	private String url;
	private String mid;
	
	public OxigenConfig(Activity context){
		ProjectEnvironment projectEnv = ProjectConfig.getProjectEnv();
        // DEV and STAG read the same two string resources, PROD uses fixed literals, and any other
        // environment leaves both fields null.
        if(projectEnv.environment.equals(ProjectEnvironment.DEV.environment)){
            this.mid = context.getString(R.string.dev_mid_oxigen);
            this.url = context.getString(R.string.url_oxigen_payment);
        }else if(projectEnv.environment.equals(ProjectEnvironment.STAG.environment)){
            this.mid = context.getString(R.string.dev_mid_oxigen);
            this.url = context.getString(R.string.url_oxigen_payment);
        }else if(projectEnv.environment.equals(ProjectEnvironment.PROD.environment)){
            this.mid = "YOUR_OXIGEN_MID";
            this.url = "https://i3.oximall.com/MobApp/LoadWallet.aspx";
        }
	}

	public String getMid() {
		return mid;
	}



	public String getUrl() {
		return url;
	}

}
