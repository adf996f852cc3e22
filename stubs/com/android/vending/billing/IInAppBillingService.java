/*
 * Stand-in for Google Play's in-app billing service interface (its AIDL is not served to this build).
 * Like a generated AIDL stub, asInterface gives null for a null binder; the service it gives otherwise
 * answers that billing is unavailable.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {
	int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	abstract class Stub {
		public static IInAppBillingService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			return new IInAppBillingService() {
				@Override
				public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
					Bundle answer = new Bundle();
					answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
					return answer;
				}
			};
		}
	}
}
