package pririmex.elbistab;

import android.app.Activity;
import android.util.Log;
import pririmex.elbistab.model.ShortCancelResponse;
import pririmex.elbistab.model.ShortCommonRequest;
import pririmex.elbistab.model.ShortRegisterResponse;
import pririmex.elbistab.model.ShortStateQueryItem;
import pririmex.elbistab.model.ShortStateResponse;

import io.reactivex.rxjava3.core.FlowableSubscriber;

import org.reactivestreams.Subscription;

/**
 * Order screen that drives order status changes through the Logiall status API, registers, cancels
 * and queries orders on the shuttle and cargo-share APIs, and reports the outcome to the server
 * over the socket service.
 */
public class SearchOrder extends Activity {
	
	
	/**
	 * Filled by responseOrderDetail from reply fields 3, 53, 57 and 73; they decide whether the
	 * order is registered with the shuttle API.
	 */
	private String orderGbn, orderConn, orderDoc, orderKindEtc;
	private LISTORDER m_SelectedList = null;
	/**
	 * Target status code ("10", "20", "30" or "40"). The empty default matches no branch in the
	 * status check, so nothing is sent until it is set.
	 */
	private String m_CurrentRequestStatus = "";
	private ISocketAidl service;
	/**
	 * Holds the last query item from a successful state query. It is not cleared when a later
	 * query returns no item, and the cancel handler reads its apiState.
	 */
	private ShortStateQueryItem shortStateQueryItem;

	/**
	 * Reads the server's current order state before any change. A change is only requested when
	 * the target differs from that state and the transition is not blocked.
	 */
	private void requestLogiallGetStatus() {
		LogiallGetStatusRequest logiallGetStatusRequest = new LogiallGetStatusRequest();
		logiallGetStatusRequest.mCode = m_SelectedList.mCode;
		logiallGetStatusRequest.ccCode = m_SelectedList.ccCode;
		logiallGetStatusRequest.isSerial = m_SelectedList.seq;
		LogiallApiService.getInstance().getStatus(logiallGetStatusRequest)
				.subscribe(new FlowableSubscriber<LogiallGetStatusResponse>() {
					@Override
					public void onSubscribe(Subscription s) {
						// Unbounded demand. Under Reactive Streams no onNext arrives until
						// something is requested.
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(LogiallGetStatusResponse logiallStatusResponse) {
						// "1000" is the only success code. Any other code shows the code and
						// message and requests no change.
						if ("1000".equals(logiallStatusResponse.code)) {
							if (m_CurrentRequestStatus.equals("10")) {
								// 접수 -> 접수
								if (logiallStatusResponse.orderState.equals("10")) {
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_receipt_to_receipt))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();

								} else if (logiallStatusResponse.orderState.equals("30")) {
									// 완료 -> 접수 (불가)
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_complete_to_receipt))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else {
									// The server's state is passed on as currentStatus, because
									// the set-status handler treats a current state of "12"
									// differently.
									requestLogiallSetStatus(logiallStatusResponse.orderState, "10");
								}

							} else if (m_CurrentRequestStatus.equals("20")) {
								// 대기 -> 대기
								if (logiallStatusResponse.orderState.equals("20")) {
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_wait_to_wait))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else if (logiallStatusResponse.orderState.equals("88")) {
									// 픽업 (불가)
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_pickup_to_wait))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else if (logiallStatusResponse.orderState.equals("30")) {
									//완료 -> 대기 (불가)
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_complete_to_wait))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else {
									requestLogiallSetStatus(logiallStatusResponse.orderState, "20");
								}

							} else if (m_CurrentRequestStatus.equals("40")) {
								// 취소 -> 취소
								if (logiallStatusResponse.orderState.equals("40")) {
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_cancel_to_cancel))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else {
									requestLogiallSetStatus(logiallStatusResponse.orderState, "40");
								}

							} else if (m_CurrentRequestStatus.equals("30")) {
								// Target "30" is blocked from "20", "10", "30" and "40". Any other
								// current state, such as "88", proceeds.
								if (logiallStatusResponse.orderState.equals("20")) {
									//대기 -> 완료
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_wait_to_complete))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else if (logiallStatusResponse.orderState.equals("10")) {
									// 접수 -> 완료 (불가)
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_receipt_to_complete))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else if (logiallStatusResponse.orderState.equals("30")) {
									// 완료 -> 완료
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_complete_to_complete))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else if (logiallStatusResponse.orderState.equals("40")) {
									// 취소 -> 완료 (불가)
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_cancel_to_complete))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else {
									requestLogiallSetStatus(logiallStatusResponse.orderState, "30");
								}
							}
						} else {
							new NoticeDialog(SearchOrder.this)
									.setMessage( logiallStatusResponse.code + "\n" + logiallStatusResponse.message)
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						}
					}

					@Override
					public void onError(Throwable t) {
						// getCause() may be null, and it then shows as the text "null".
						new NoticeDialog(SearchOrder.this)
								.setMessage(t.getCause() + "\n" + t.getMessage())
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Rider and location fields go out blank, and path is fixed to "CENTER". Only the order keys
	 * and the new state carry data.
	 */
	private void requestLogiallSetStatus(String currentStatus, final String nextStatus) {
		final LogiallStatusRequest logiallStatusRequest = new LogiallStatusRequest();
		logiallStatusRequest.mCode = m_SelectedList.mCode;
		logiallStatusRequest.ccCode = m_SelectedList.ccCode;
		logiallStatusRequest.isSerial = m_SelectedList.seq;
		logiallStatusRequest.riderCode = "";
		logiallStatusRequest.riderName = "";
		logiallStatusRequest.riderTelNo = "";
		logiallStatusRequest.locationLat = "";
		logiallStatusRequest.locationLon = "";
		logiallStatusRequest.orderState = nextStatus;
		logiallStatusRequest.path = "CENTER";
		LogiallApiService.getInstance().setStatus(logiallStatusRequest)
				.subscribe(new FlowableSubscriber<LogiallSetStatusResponse>() {
					@Override
					public void onSubscribe(Subscription s) {
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(LogiallSetStatusResponse logiallStatusResponse) {
						// On success the change is reported through PST_SEND_SETSTATUS with the
						// list row's old status. A nextStatus outside 10/20/30/40 reports nothing.
						if ("1000".equals(logiallStatusResponse.code)) {
							if ("10".equals(nextStatus)) {
								// Moving from "12" to "10" only reports the status when the
								// response has a rider code above 0. Otherwise the driver penalty
								// packet is sent instead.
								if (currentStatus.equals("12")) {
									if (Util.ParseInt(logiallStatusResponse.riderCode, 0) > 0) {
										PST_SEND_SETSTATUS(m_SelectedList.seq, nextStatus, m_SelectedList.status);
									}else{
										PST_DRIVER_INFO_PANELTY_SEND();
									}
								} else {
									PST_SEND_SETSTATUS(m_SelectedList.seq, nextStatus, m_SelectedList.status);
								}
							} else if ("20".equals(nextStatus)) {
								PST_SEND_SETSTATUS(m_SelectedList.seq, nextStatus, m_SelectedList.status);
							} else if ("40".equals(nextStatus)) {
								PST_SEND_SETSTATUS(m_SelectedList.seq, nextStatus, m_SelectedList.status);
							} else if ("30".equals(nextStatus)) {
								PST_SEND_SETSTATUS(m_SelectedList.seq, nextStatus, m_SelectedList.status);
							}
						} else {
							new NoticeDialog(SearchOrder.this)
									.setMessage( logiallStatusResponse.code + "\n" + logiallStatusResponse.message)
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						}
					}

					@Override
					public void onError(Throwable t) {
						new NoticeDialog(SearchOrder.this)
								.setMessage(t.getCause() + "\n" + t.getMessage())
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	private void requestShortState(String orderNumber) {
		ShortCommonRequest shortCommonRequest = new ShortCommonRequest();
		shortCommonRequest.type = "json";
		shortCommonRequest.mCode = m_SelectedList.mCode;
		shortCommonRequest.ccCode = m_SelectedList.ccCode;
		// An order number of "0" leaves orderNumber unset in the request.
		if (!orderNumber.equals("0")) {
			shortCommonRequest.orderNumber = orderNumber;
		}
		ShortOrderApiService.getInstance().state(shortCommonRequest)
				.subscribe(new FlowableSubscriber<ShortStateResponse>() {
					@Override
					public void onSubscribe(Subscription s) {
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(ShortStateResponse shortStateResponse) {
						// An empty result or resultItem list ends silently with no dialog. result
						// index 1 is read only after a "1000" code.
						if (!shortStateResponse.result.isEmpty()) {
							if (!shortStateResponse.result.get(0).resultItem.isEmpty()) {
								if (shortStateResponse.result.get(0).resultItem.get(0).code.equals("1000")) {
									if (!shortStateResponse.result.get(1).queryItem.isEmpty()) {
										shortStateQueryItem = shortStateResponse.result.get(1).queryItem.get(0);
									}
									// "1000" means the order exists on the shuttle side (true).
									// "9000" goes to performStatusChange(false), and any other
									// code shows the server message.
									performStatusChange(true);
								} else if (shortStateResponse.result.get(0).resultItem.get(0).code.equals("9000")) {
									performStatusChange(false);
								} else {
									new NoticeDialog(SearchOrder.this)
											.setMessage(shortStateResponse.result.get(0).resultItem.get(0).message)
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								}
							}
						}
					}

					@Override
					public void onError(Throwable t) {
						new NoticeDialog(SearchOrder.this)
								.setMessage(t.getCause() + "\n" + t.getMessage())
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					}

					@Override
					public void onComplete() {
					}
				});
	}


	private void requestShortCancel(String orderNumber) {
		ShortCommonRequest shortCommonRequest = new ShortCommonRequest();
		shortCommonRequest.type = "json";
		shortCommonRequest.mCode = m_SelectedList.mCode;
		shortCommonRequest.ccCode = m_SelectedList.ccCode;
		if (!orderNumber.equals("0")) {
			shortCommonRequest.orderNumber = orderNumber;
		}
		ShortOrderApiService.getInstance().cancel(shortCommonRequest)
				.subscribe(new FlowableSubscriber<ShortCancelResponse>() {
					@Override
					public void onSubscribe(Subscription s) {
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(ShortCancelResponse shortCancelResponse) {
						if (!shortCancelResponse.result.isEmpty()) {
							if (!shortCancelResponse.result.get(0).resultItem.isEmpty()) {
								// Success clears ktxDetail by sending an empty string in packet
								// 101/273.
								if (shortCancelResponse.result.get(0).resultItem.get(0).code.equals("1000")) {
									//셔틀 api 결과 성공이면 ktxDetail 을 비움
									requestUpdateLogiallShare("");
								} else {
									// Failure stays silent for these combinations: a "운행" row with
									// apiState 2 or 3 while cancelling, or a "대기" or "접수" row with
									// apiState 5. This depends on shortStateQueryItem from an
									// earlier state query.
									if ((m_SelectedList.status.contains("운행")
											&& (shortStateQueryItem.apiState.equals("2") || shortStateQueryItem.apiState.equals("3"))
											&& m_CurrentRequestStatus.equals("40"))
											|| (m_SelectedList.status.contains("대기") && shortStateQueryItem.apiState.equals("5"))
											|| (m_SelectedList.status.contains("접수") && shortStateQueryItem.apiState.equals("5"))) {
										//셔틀취소수락, 취소운행, 대기 취소접수 상태이면 오류 메시지를 띄우지 않음
									} else {
										new NoticeDialog(SearchOrder.this)
												.setMessage(shortCancelResponse.result.get(0).resultItem.get(0).message)
												.setNoticeCancelable(false)
												.setShowNegativeButton(false)
												.show();
									}
								}
							}
						}
					}

					@Override
					public void onError(Throwable t) {
						new NoticeDialog(SearchOrder.this)
								.setMessage(t.getCause() + "\n" + t.getMessage())
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	private void requestShortRegister(final String orderNumber) {
		ShortCommonRequest shortCommonRequest = new ShortCommonRequest();
		shortCommonRequest.type = "json";
		shortCommonRequest.mCode = m_SelectedList.mCode;
		shortCommonRequest.ccCode = m_SelectedList.ccCode;
		if (!orderNumber.equals("0")) {
			shortCommonRequest.orderNumber = orderNumber;
		}
		ShortOrderApiService.getInstance().register(shortCommonRequest)
				.subscribe(new FlowableSubscriber<ShortRegisterResponse>() {
					@Override
					public void onSubscribe(Subscription s) {
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(ShortRegisterResponse shortRegisterResponse) {
						if (!shortRegisterResponse.result.isEmpty()) {
							if (!shortRegisterResponse.result.get(0).resultItem.isEmpty()) {
								// Success marks ktxDetail as "Z", which undoes the empty value
								// written on cancel.
								if (shortRegisterResponse.result.get(0).resultItem.get(0).code.equals("1000")) {
									//셔틀 api 결과 성공이면 ktxDetail - Z
									requestUpdateLogiallShare("Z");
								} else {
									new NoticeDialog(SearchOrder.this)
											.setMessage(shortRegisterResponse.result.get(0).resultItem.get(0).message)
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								}
							}
						}
					}

					@Override
					public void onError(Throwable t) {
						new NoticeDialog(SearchOrder.this)
								.setMessage(t.getCause() + "\n" + t.getMessage())
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Sends packet 101/273 with the order seq and ktxDetail. Send failures are only printed, so
	 * callers get no error.
	 */
	private void requestUpdateLogiallShare(String ktxDetail) {
		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 273);
			sp.AddString(m_SelectedList.seq);
			sp.AddString(ktxDetail);
			sp.AddRowDelimiter();
			sp.Commit();

			service.DataSend(sp,"SEARCHORDER");
			Log.i("ShortOrder", "UpdateLogiallShare orderNumber - " + m_SelectedList.seq + " ktxDetail - " + ktxDetail);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private void responseUpdateLogiallShare(RecvPacket rp) {
		// Without a limit argument, split drops trailing empty fields. Field 0 is "00" on success,
		// and field 1 holds the error text.
		String[] tmp = rp.COMMAND.split("\u0018");
		if (!tmp[0].equals("00")) {
			new NoticeDialog(this).setMessage(tmp[1]).setShowNegativeButton(false).show();
		}
	}

	/**
	 * Sends packet 101/272 with the order number. Exceptions are only logged.
	 */
	private void requestOrderDetail(String orderNumber) {
		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 272);
			sp.AddString(orderNumber);
			sp.AddRowDelimiter();
			sp.Commit();
			service.DataSend(sp,"SEARCHORDER");
		} catch (Exception e) {
			Log.e("SearchOrder", "Exception - " + Log.getStackTraceString(e));
		}
	}

	private void responseOrderDetail(RecvPacket rp) {
		// The -1 limit keeps trailing empty fields, so the fixed positions 3, 53, 57 and 73 stay
		// aligned when the last columns are blank.
		String[] tmp = rp.COMMAND.split("\u0018", -1);

		// A reply with one field or fewer means the order could not be opened.
		if (tmp.length <= 1) {
			Util.NotifyMessage(this, "오류", "해당 오더를 열 수가 없습니다");
			return;
		}

		orderGbn = tmp[3];
		orderConn = tmp[53];
		orderDoc = tmp[57];
		orderKindEtc =tmp[73];

		// Registration needs all four conditions: orderGbn "5", orderConn blank or "0" after
		// removing spaces, orderDoc "1", and an empty orderKindEtc. Any miss returns without a
		// call.
		if (!orderGbn.equals("5")) {
			return;
		}

		// Spaces are stripped first, so "   " and " 0 " both count as unset.
		if (!orderConn.replace(" ", "").isEmpty() && !orderConn.replace(" ", "").equals("0")){
			return;
		}

		if (!orderDoc.equals("1")) {
			return;
		}

		if(!orderKindEtc.isEmpty()){
			return;
		}

		requestShortRegister(m_SelectedList.seq);
	}

	private void requestCargoShareState(String orderNumber) {
		ShortCommonRequest shortCommonRequest = new ShortCommonRequest();
		shortCommonRequest.type = "json";
		shortCommonRequest.mCode = m_SelectedList.mCode;
		shortCommonRequest.ccCode = m_SelectedList.ccCode;
		if (!orderNumber.equals("0")) {
			shortCommonRequest.orderNumber = orderNumber;
		}
		CargoShareApiService.getInstance().state(shortCommonRequest)
				.subscribe(new FlowableSubscriber<ShortStateResponse>() {
					@Override
					public void onSubscribe(Subscription s) {
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(ShortStateResponse shortStateResponse) {
						if (!shortStateResponse.result.isEmpty()) {
							if (!shortStateResponse.result.get(0).resultItem.isEmpty()) {
								// Unlike the shuttle query, both "1000" and "9000" lead to the
								// same performStatusChangeCargoShare call. Only "1000" updates the
								// stored query item.
								if (shortStateResponse.result.get(0).resultItem.get(0).code.equals("1000")) {
									if (!shortStateResponse.result.get(1).queryItem.isEmpty()) {
										shortStateQueryItem = shortStateResponse.result.get(1).queryItem.get(0);
									}
									performStatusChangeCargoShare();
								} else if (shortStateResponse.result.get(0).resultItem.get(0).code.equals("9000")) {
									performStatusChangeCargoShare();
								} else {
									new NoticeDialog(SearchOrder.this)
											.setMessage(shortStateResponse.result.get(0).resultItem.get(0).message)
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								}
							}
						}
					}

					@Override
					public void onError(Throwable t) {
						new NoticeDialog(SearchOrder.this)
								.setMessage(t.getCause() + "\n" + t.getMessage())
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					}

					@Override
					public void onComplete() {
					}
				});
	}

}
