/*
 * Binder stub for IPackageDeleteObserver that relays the boolean deletion result to a held
 * observer.
 */
package kr.co.renroren.assist.lib_install;

import android.content.pm.IPackageDeleteObserver;
import android.os.RemoteException;

class PackageDeleteObserver extends IPackageDeleteObserver.Stub  {
    PackageDeleteObserver onDeletedPackage;
    public void packageDeleted(boolean succeeded) throws RemoteException {
        // With no observer set, the forward is skipped and the call does nothing.
        if ( onDeletedPackage != null )
        	onDeletedPackage.packageDeleted(succeeded);
    }

	@Override
	public void packageDeleted(String packageName, int returnCode) throws RemoteException {
	}
}
