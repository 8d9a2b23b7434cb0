package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Sign-in stand-in: Google+ account and people APIs, answered from the device account that the
 * client signed in with. The display name is the account name up to '@', the id a number derived
 * from the account name.
 */
public final class Plus {
    public static final class AccountApi {
        public static String getAccountName(GoogleApiClient client) {
            return client.account.name;
        }
    }

    public static final class PeopleApi {
        public static Person getCurrentPerson(GoogleApiClient client) {
            return new Person(client.account.name);
        }
    }

    public static final class Person {
        final String accountName;

        Person(String accountName) {
            this.accountName=accountName;
        }

        public String getDisplayName() {
            return accountName.split("@")[0];
        }

        public String getId() {
            return Long.toString(accountName.hashCode() & 0xffffffffL);
        }
    }
}
