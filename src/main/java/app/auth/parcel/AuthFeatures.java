/*
 * Defines four shared ApiFeature constants, each pairing a lowercase string name with a long
 * number; the abstract class holds only these static fields and declares no methods.
 */
package app.auth.parcel;

import feature.ApiFeature;

public abstract class AuthFeatures {
    public static final ApiFeature ACCOUNT_CAPABILITY_API = new ApiFeature("account_capability_api", 1L);
    public static final ApiFeature GOOGLE_AUTH_SERVICE_ACCOUNTS = new ApiFeature("google_auth_service_accounts", 2L);
    public static final ApiFeature GOOGLE_AUTH_SERVICE_TOKEN = new ApiFeature("google_auth_service_token", 3L);
    public static final ApiFeature WORK_ACCOUNT_CLIENT_IS_WHITELISTED = new ApiFeature("work_account_client_is_whitelisted", 1L);
}
