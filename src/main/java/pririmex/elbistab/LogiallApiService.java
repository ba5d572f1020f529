package pririmex.elbistab;

import io.reactivex.rxjava3.core.Flowable;

/**
 * Client of the Logiall order-status API (orders with StatusCode "0"). Both calls POST JSON to
 * http://logiall-api.example:11520/logiall/… (the host through DEFINE.host); a reply code of
 * "1000" means success.
 */
public class LogiallApiService
{
	private static LogiallApiService instance;

	public static synchronized LogiallApiService getInstance()
	{
		if (instance == null)
			instance = new LogiallApiService();
		return instance;
	}

	private String url(String path)
	{
		return "http://" + DEFINE.host("logiall-api.example") + ":11520/logiall/" + path;
	}

	/** The order's state on the Logiall side (orderState 10, 12, 20, 30, 40, 88). */
	public Flowable<LogiallGetStatusResponse> getStatus(LogiallGetStatusRequest request)
	{
		return PartnerApi.post(url("getStatus"), request, LogiallGetStatusResponse.class);
	}

	/** Sets the order's state on the Logiall side. */
	public Flowable<LogiallSetStatusResponse> setStatus(LogiallStatusRequest request)
	{
		return PartnerApi.post(url("setStatus"), request, LogiallSetStatusResponse.class);
	}
}
