/*
 * Lists the server targets by stage, each as service or sandbox, plus INVALID.
 */
package unnamed;

public enum ServerEnvironment {

	PRODUCTION_SERVICE,
	PRODUCTION_SANDBOX,
	PRODUCTION_SERVICE_NO_SSL,

	TESTING_SERVICE,
	TESTING_SANDBOX,

	STAGING_SERVICE,
	STAGING_SANDBOX,

	DEVELOPMENT_SERVICE,
	DEVELOPMENT_SANDBOX,

	INVALID,
}
