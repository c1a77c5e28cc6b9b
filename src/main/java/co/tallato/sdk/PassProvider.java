/*
 * Holds lists of passes and receives GetPassesRequest callbacks. A successful fetch keeps the
 * server's Passes object and replaces the locked and all-pass lists with that object's lists.
 */
package co.tallato.sdk;

import android.util.Log;

import java.util.ArrayList;

public class PassProvider implements GetPassesRequest.GetPassesRequestListener {

	private final String TAG = "PassProvider";
	
	private ArrayList<Pass> cloudPasses;
	private ArrayList<Pass> devicePasses;
	private ArrayList<Pass> lockedPasses;
	private ArrayList<Pass> allPasses;
	
	private ArrayList<WrappedPass> wrappedPasses;
	private ArrayList<ArrayList<WrappedPass>> twoDimensionalPassArray;
	
	private Passes passesObjectFromServer;
	
	/**
	 * lockedPasses stays null until onGetPassesRequestSuccess assigns it.
	 */
	public PassProvider()
	{
		cloudPasses = new ArrayList<Pass>();
		devicePasses = new ArrayList<Pass>();
		allPasses = new ArrayList<Pass>();
		wrappedPasses = new ArrayList<WrappedPass>();
		twoDimensionalPassArray = new ArrayList<ArrayList<WrappedPass>>();
	}
	
	/**
	 * Sets no fields, so every list stays null.
	 */
	public PassProvider(Passes passes)
	{
	}
	
	ArrayList<Pass> provideCloudPasses()
	{
		return cloudPasses;
	}
	
	ArrayList<Pass> provideDevicePasses()
	{
		return devicePasses;
	}
	
	/**
	 * Appends cloud then device passes to the allPasses field and returns that same list. It is
	 * not cleared first, so each call adds both lists again.
	 */
	ArrayList<Pass> provideAllPasses()
	{
		allPasses.addAll(cloudPasses);
		allPasses.addAll(devicePasses);

		return allPasses;
	}
	
	@Override
	public void onGetPassesRequestSuccess(Passes objectFromServer) {
		Log.d(TAG, "onGetPassesRequestSuccess()");
		Log.d(TAG, "passes.size(): " + objectFromServer.getPasses().size());
		Log.d(TAG, "lockedPasses.size():" + objectFromServer.getLockedPasses().size());
		
		passesObjectFromServer = objectFromServer;
		
		// These are the Passes object's own lists, since its getters return the fields, so changes
		// on either side show through.
		lockedPasses = objectFromServer.getLockedPasses();
		
		allPasses = objectFromServer.getPasses();
	}

	@Override
	public void onGetPassesRequestError(BMErrors error) {
		
	}

	@Override
	public void onGetPassesRequestLocalPasses(ArrayList<Pass> localPasses) {
		Log.d(TAG, "onGetPassesRequestLocalPasses(): success: " + localPasses.size());
		
	}
	
}
