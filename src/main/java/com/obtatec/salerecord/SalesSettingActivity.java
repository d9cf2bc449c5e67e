package com.obtatec.salerecord;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import java.io.File;

public class SalesSettingActivity extends PreferenceActivity {
	
	private String KEY_SALE_DESTNUM = "sales_destnum_preference";
	private String KEY_SALE_TIME = "sales_time_preference";
	private String KEY_SALE_CLEAR = "sales_clear_preference";
	private Preference mSalesDestnumSettings;
	private Preference mSalesTimeSettings;
	private Preference mSalesClear;
	GlobalInfo mGlobalInfo;
	SendSetting mSendSetting;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.sale_settings);
        mSalesDestnumSettings = getPreferenceScreen().findPreference(KEY_SALE_DESTNUM);
        mSalesTimeSettings = getPreferenceScreen().findPreference(KEY_SALE_TIME);
        mSalesClear = getPreferenceScreen().findPreference(KEY_SALE_CLEAR);
        mGlobalInfo = (GlobalInfo)getApplicationContext();
        mSendSetting = mGlobalInfo.getSendSettings();
        mSalesDestnumSettings.setSummary(mSendSetting.getSendDestNum(this,getPhoneID(this)));
        // Shown value is the send time in total minutes, e.g. hour 2 and minute 15 give 135.
        mSalesTimeSettings.setSummary(String.valueOf(mSendSetting.getFirstSendHour()*60+mSendSetting.getFirstSendMin()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        boolean bRet = true;
        // Preferences are matched by reference, and the three handled ones return true so the
        // click counts as consumed.
        if (mSalesDestnumSettings == preference) {
        	showInputDestNumDialog();
        } else if (mSalesTimeSettings == preference) {
        	showInputSaleTimeDialog();
        }
        else if (mSalesClear == preference){
        	showClearSaleDialog();
        	
        }          
        else {
            bRet = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return bRet;
    }
    
    private void showInputDestNumDialog(){
		SingleInputDialog sd = new SingleInputDialog(this);
		sd.setTitle(getString(R.string.category_input));
		sd.setMessage(getString(R.string.sale_destnum_title)+"：");
		sd.setDefaultText(mSendSetting.getSendDestNum(this,getPhoneID(this)));
		sd.setConfirmListener(new ConfirmListener(){
			public void onConfirmClick(int index, Object obj){
				String val = (String)obj;
				TestSettings ts = new TestSettings();
				ts.setDesNum(val);
				// Hour is forced to 0 so the whole send time lives in the minute field and the
				// minutes summary stays correct.
				ts.setSendHour(0);
				// Keeps the whole send time in minutes so only the destination number changes.
				ts.setSendMin(mSendSetting.getFirstSendHour()*60+mSendSetting.getFirstSendMin());
				saveModify(ts); 
				mSalesDestnumSettings.setSummary(val);
			}				
		});
		sd.show();
	}
    
  /**
   * Updates the in-memory settings first, then writes the same values to the settings file.
   */
  private void saveModify(TestSettings ts) {
		mSendSetting.setSendDestNum(ts.getDesNum());
		mSendSetting.setFirstSendHour(ts.getSendHour());
		mSendSetting.setFirstSendMin(ts.getSendMin());
		mGlobalInfo.SetTestSettingsToFile(this, ts);
	}
  
  private void showInputSaleTimeDialog(){
		SingleInputDialog sd = new SingleInputDialog(this);
		sd.setTitle(getString(R.string.category_input));
		sd.setMessage(getString(R.string.sale_time_title)+"：");
		sd.setDefaultText(String.valueOf(mSendSetting.getFirstSendHour()*60+mSendSetting.getFirstSendMin()));
		sd.setConfirmListener(new ConfirmListener(){
			public void onConfirmClick(int index, Object obj){
				String val = (String)obj;
				try {
					TestSettings ts = new TestSettings();
					ts.setDesNum(mSendSetting.getSendDestNum());
					// Input is total minutes: "135" is stored as hour 0, minute 135.
					ts.setSendHour(0);
					// A non-numeric value throws here, so nothing is saved and the summary keeps
					// its old text.
					ts.setSendMin(Integer.parseInt(val));
					saveModify(ts);
					mSalesTimeSettings.setSummary(val);
				} catch (Exception e) {
					// input that is not a number is ignored
				}
			}				
		});
		sd.show();
	}
 
  private void showClearSaleDialog(){
	  AlertDialog.Builder ab=new AlertDialog.Builder(this);
	  // Only the negative button, labelled with dialog_ok, clears the flags; the positive button
	  // has no listener.
	  ab.setMessage("clear sales flag!").setTitle("clear sales flag")
	  		.setPositiveButton(R.string.dialog_cannel,null)
	  		.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener(){
	  		public void onClick(DialogInterface dialog,int which){
	  			ClearSalesFlag();
	  		}
	  		});
	  ab.create().show();
	 
  }
  
  /**
   * Each marker file is deleted only if it exists and is a regular file; a missing one is skipped.
   */
  private void ClearSalesFlag(){
	  File file=new File(SendSetting.fileName);
		if(file.exists()&&file.isFile())
			file.delete();
		file=new File(SendSetting.successFileName);
		if(file.exists()&&file.isFile())
			file.delete();
  }
  
	  /**
	   * Bit 0 of the SIM state means SIM 1 is ready and bit 1 means SIM 2. SIM 1 wins when both
	   * are ready: 3 gives 0, 2 gives 1, and 0 gives -1.
	   */
	  private int getPhoneID(Context cxt) {
			boolean bSim1OK = false;
			boolean bSim2OK = false;
			int phoneID = -1;
			
			int iSimReady = mSendSetting.getSimsState(cxt);
			if ((iSimReady&SendSetting.TEL_SIM1_READY) == SendSetting.TEL_SIM1_READY) {
				bSim1OK = true;
			} 
			if ((iSimReady&SendSetting.TEL_SIM2_READY) == SendSetting.TEL_SIM2_READY) {
				bSim2OK = true;
			} 
			
			if(bSim1OK){
			  phoneID = 0;
			}
			else if(bSim2OK){
			  phoneID = 1;
			}
			
			return phoneID;
		}
    
}
