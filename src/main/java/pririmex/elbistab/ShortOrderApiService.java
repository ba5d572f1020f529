package pririmex.elbistab;

import io.reactivex.rxjava3.core.Flowable;

import pririmex.elbistab.model.ShortCancelResponse;
import pririmex.elbistab.model.ShortCommonRequest;
import pririmex.elbistab.model.ShortRegisterResponse;
import pririmex.elbistab.model.ShortStateResponse;

/**
 * Client of the short-distance (shuttle) order API (orders with StatusCode "5"). Every call POSTs
 * a ShortCommonRequest as JSON to http://short-api.example:11520/short/… (the host through
 * DEFINE.host); result[0].resultItem[0].code "1000" means success.
 */
public class ShortOrderApiService
{
	private static ShortOrderApiService instance;

	public static synchronized ShortOrderApiService getInstance()
	{
		if (instance == null)
			instance = new ShortOrderApiService();
		return instance;
	}

	private String url(String path)
	{
		return "http://" + DEFINE.host("short-api.example") + ":11520/short/" + path;
	}

	/** The order's state (result[1].queryItem[0].apiState); code "9000" means not registered. */
	public Flowable<ShortStateResponse> state(ShortCommonRequest request)
	{
		return PartnerApi.post(url("state"), request, ShortStateResponse.class);
	}

	public Flowable<ShortCancelResponse> cancel(ShortCommonRequest request)
	{
		return PartnerApi.post(url("cancel"), request, ShortCancelResponse.class);
	}

	public Flowable<ShortRegisterResponse> register(ShortCommonRequest request)
	{
		return PartnerApi.post(url("register"), request, ShortRegisterResponse.class);
	}
}
