/*
 * Runs a package install off the main thread and reports the outcome through a Callback.
 * onPreExecute calls start on the UI thread. doInBackground then builds an ApplicationManager,
 * registers a listener and installs the first path. The listener maps return code 1 to SUCCESS and
 * anything else to FAIL. Exceptions also report FAIL, so complete can come from the listener or
 * from a catch block.
 */
package kr.co.renroren.assist.lib_install.installer.thread;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import kr.co.renroren.assist.lib_install.ApplicationManager;
import kr.co.renroren.assist.lib_install.OnInstalledPackaged;
import kr.co.renroren.assist.lib_install.installer.callback.Callback;

public class InstallTask extends AsyncTask<String, String, Integer>{
    private final Context mContext;

    private Callback callback;

    public InstallTask(Context mContext, Callback callback){
        this.mContext = mContext;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.start();
        super.onPreExecute();
    }

    @Override
	protected Integer doInBackground(String... paths) {
    	
        // Only the first path is used; an empty array throws here, before the try blocks.
        String path = paths[0];
        
        try{

            ApplicationManager am = new ApplicationManager(mContext);
			
			am.setOnInstalledPackaged(new OnInstalledPackaged() {
				
				@Override
				public void packageInstalled(String packageName, int returnCode) {
					// 1 = install succeeded
					if ( returnCode == 1 )
					{
					    Log.d("===>","Install succeeded");
                        callback.complete(Common.SUCCESS);
					} else {

                        Log.d("===>","Install failed: " + returnCode);
					    callback.complete(Common.FAIL);
                    }
				}
			});
			
			try {
				am.installPackage(path);
			} catch (Exception e) {
                e.printStackTrace();
				callback.complete(Common.FAIL);
				return Common.FAIL;
			}
        }catch (Exception ee){
            ee.printStackTrace();
            callback.complete(Common.FAIL);
            return  Common.FAIL;
        }
        // SUCCESS here only means installPackage returned without throwing; the real install
        // outcome arrives through the listener.
        return Common.SUCCESS;
    }

    @Override
    protected void onPostExecute(Integer o) {
        super.onPostExecute(o);

    }
}
