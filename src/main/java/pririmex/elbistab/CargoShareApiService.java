/*
 * Gives one shared client for the cargo-share order API. getInstance hands out a single instance
 * that is built on first use. url() turns an endpoint name into a full address. Each call method
 * passes that address, the request and the expected reply class to PartnerApi.post and returns its
 * Flowable.
 */
package pririmex.elbistab;

import io.reactivex.rxjava3.core.Flowable;

import pririmex.elbistab.model.CargoShareDeliveryCancelResponse;
import pririmex.elbistab.model.CargoShareReopenResponse;
import pririmex.elbistab.model.ShortCancelResponse;
import pririmex.elbistab.model.ShortCommonRequest;
import pririmex.elbistab.model.ShortRegisterResponse;
import pririmex.elbistab.model.ShortStateResponse;

/**
 * Client of the cargo-share order API (orders with StatusCode "O"). Every call POSTs a
 * ShortCommonRequest as JSON to http://cargoshare-api.example:11520/cargoshare/… (the host
 * through DEFINE.host); result[0].resultItem[0].code "1000" means success.
 */
public class CargoShareApiService
{
	/**
	 * Built on the first getInstance call; because the method is synchronized, two threads cannot
	 * build two instances.
	 */
	private static CargoShareApiService instance;

	public static synchronized CargoShareApiService getInstance()
	{
		if (instance == null)
			instance = new CargoShareApiService();
		return instance;
	}

	private String url(String path)
	{
		return "http://" + DEFINE.host("cargoshare-api.example") + ":11520/cargoshare/" + path;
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

	public Flowable<CargoShareReopenResponse> reopen(ShortCommonRequest request)
	{
		return PartnerApi.post(url("reopen"), request, CargoShareReopenResponse.class);
	}

	public Flowable<CargoShareDeliveryCancelResponse> deliveryCancel(ShortCommonRequest request)
	{
		return PartnerApi.post(url("deliveryCancel"), request, CargoShareDeliveryCancelResponse.class);
	}

	public Flowable<ShortRegisterResponse> register(ShortCommonRequest request)
	{
		return PartnerApi.post(url("register"), request, ShortRegisterResponse.class);
	}
}
