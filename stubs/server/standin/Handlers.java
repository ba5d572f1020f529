// Stand-in for the call centre's dispatch server and web APIs (not the real ones), written for this
// project: the one list of what the stand-ins answer.
package standin;

/** Registers every group of handlers. Adding a group is one line here. */
public final class Handlers {
	private Handlers() {
	}

	/** Dispatch server sub types, one class per job. */
	public static void registerAll(DispatchServer server) {
		LoginHandlers.register(server);
		CustomerHandlers.register(server);
		MoneyHandlers.register(server);
		OrderStore.register(server);
		NewOrderHandlers.register(server);
		RiderHandlers.register(server);
		SearchOrderHandlers.register(server);
		FollowUpHandlers.register(server);
		StatsHandlers.register(server);
	}

	/** HTTP contexts, one class per web API. */
	public static void registerAll(HttpStandIns http) {
		SystemCheckHttp.register(http);
		RouteHttp.register(http);
		AddressHttp.register(http);
		PartnerHttp.register(http);
	}
}
