// Stand-in for the old Google+ client's Plus: the person and account name of the connected google account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

import stubs.Stubs;

public class Plus {
	public static final Object API = new Object();
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	public static class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			return client.isConnected() ? new Person() : null;
		}
	}

	public static class Account {
		public String getAccountName(GoogleApiClient client) {
			return Stubs.account("google.email");
		}
	}
}
