package pririmex.elbistab;

import android.app.Activity;
import pririmex.elbistab.model.ShortStateQueryItem;

/**
 * Order status changes for the selected order, checked against the order's own status and the
 * short-state API state before any request is sent.
 */
public class SearchOrder extends Activity {
	private ShortStateQueryItem shortStateQueryItem;


	/**
	 * Parsed with a default of 0. While empty or non-numeric it matches no case in either switch,
	 * so no request is sent.
	 */
	private String m_CurrentRequestStatus = "";
	private boolean isCargoShareDriveCancel;
	private String statusBackend;
	private ISocketAidl service;

	/**
	 * Starts null. Both status-change methods read its fields without a null check, so an order
	 * must be selected before they run.
	 */
	private LISTORDER m_SelectedList = null;

	/**
	 * Sends the mCode and ccCode user codes as one row under type 101/263, tagged "SEARCHORDER".
	 * Any exception, including a null service, is only printed, so the caller gets no failure
	 * signal.
	 */
	private void requestEmployInsurance() {
		try {
			SendPacket packet = new SendPacket();
			packet.AddType(101, 263);
			packet.AddString(CustomerListClass.DATA.UserInfo.mCode);
			packet.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			packet.AddRowDelimiter();
			packet.Commit();
			service.DataSend(packet, "SEARCHORDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The response fields are separated by U+0018. A first field of "001" shows the second field
	 * and stops. Any other code goes on to PST_INSERT_DORDERTODAY_COPY_SEND.
	 */
	private void performEmployInsuranceResponse(RecvPacket packet) {
		String[] readStr = packet.COMMAND.split("\u0018");
		// A "001" reply must carry a second field, or readStr[1] throws.
		if (readStr[0].equals("001")) {
			NoticeDialog dialog = new NoticeDialog(this);
			dialog.setMessage(readStr[1])
					.setShowNegativeButton(false)
					.show();
		} else {
			PST_INSERT_DORDERTODAY_COPY_SEND();
		}
	}


	/**
	 * Status codes 10, 20, 30 and 40 are sent to RequestChangeOrder as strings. Each "break"
	 * inside a nested if leaves the whole switch, so the request is skipped. On the short path a
	 * null shortStateQueryItem does nothing, and apiState must be non-null.
	 */
	private void performStatusChange(boolean isShortRequest) {
		int giStatus = Util.ParseInt(m_CurrentRequestStatus, 0);
		switch (giStatus) {
			case 10:
				if (isShortRequest) {
					if (null != shortStateQueryItem) {
						// The apiState checks run in a fixed order: "2"/"3", then "4", then "5"
						// with a cancelled status and ktxDetail "Z". Only when none match is the
						// selected order's own status checked.
						if (shortStateQueryItem.apiState.equals("2") || shortStateQueryItem.apiState.equals("3")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_drive_to_receipt_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						} else if (shortStateQueryItem.apiState.equals("4")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_drive_to_wait_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						} else if (shortStateQueryItem.apiState.equals("5") && m_SelectedList.status.contains("취소") && m_SelectedList.ktxDetail.equals("Z")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_cancel_receipt_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						} else {
							// The short path matches the status with contains(), while the other
							// path uses equals(). A combined status such as one containing both
							// "운행" and "접수" is blocked here but not below.
							if (m_SelectedList.status.contains("접수")) {
								NoticeDialog dialog = new NoticeDialog(this);
								dialog.setMessage(getString(R.string.short_receipt_to_receipt_no_message))
										.setNoticeCancelable(false)
										.setShowNegativeButton(false)
										.show();
								break;
							}
							RequestChangeOrder("접수 하시겠습니까?", "10");
						}
					}
				} else {
					if (m_SelectedList.status.equals("접수")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.short_receipt_to_receipt_no_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
						break;
					} else {
						// statusBackend must be non-null here. An order whose status is "운행" goes
						// through PST_DRIVER_INFO_PANELTY_SEND instead of asking directly.
						if (statusBackend.compareTo("운행") == 0) {
							PST_DRIVER_INFO_PANELTY_SEND();
						} else {
							RequestChangeOrder("접수 하시겠습니까?", "10");
						}
					}
				}
				break;

			case 20:
				if (isShortRequest) {
					if (null != shortStateQueryItem) {
						// For code 20, apiState "2"/"3" and "4" both show the same blocking
						// message.
						if (shortStateQueryItem.apiState.equals("2") || shortStateQueryItem.apiState.equals("3")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_drive_to_wait_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						} else if (shortStateQueryItem.apiState.equals("4")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_drive_to_wait_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						} else if (shortStateQueryItem.apiState.equals("5") && m_SelectedList.status.contains("취소") && m_SelectedList.ktxDetail.equals("Z")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_cancel_receipt_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						} else {
							if (m_SelectedList.status.contains("대기")) {
								NoticeDialog dialog = new NoticeDialog(this);
								dialog.setMessage(getString(R.string.short_wait_to_wait_no_message))
										.setNoticeCancelable(false)
										.setShowNegativeButton(false)
										.show();
								break;
							}
							RequestChangeOrder("대기 접수 하시겠습니까?", "20");
						}
					}


				} else {
					if (m_SelectedList.status.equals("대기")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.short_wait_to_wait_no_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
						break;
					} else {
						RequestChangeOrder("대기 접수 하시겠습니까?", "20");
					}
				}
				break;

			case 30:
				// This cancelled check runs before the short/non-short split, so it blocks
				// completion on both paths. statusBackend must be non-null.
				if (statusBackend.compareTo("취소") == 0) {
					Util.NotifyMessage(this, "오더 수정 불가", "취소 된 오더는 완료 처리 할 수 없습니다");
					break;
				} else {
					if (isShortRequest) {
						if (null != shortStateQueryItem) {
							if (shortStateQueryItem.apiState.equals("2") || shortStateQueryItem.apiState.equals("3")) {
								NoticeDialog dialog = new NoticeDialog(this);
								dialog.setMessage(getString(R.string.short_drive_to_complete_no_message))
										.setNoticeCancelable(false)
										.setShowNegativeButton(false)
										.show();
							} else if (shortStateQueryItem.apiState.equals("4")) {
								NoticeDialog dialog = new NoticeDialog(this);
								dialog.setMessage(getString(R.string.short_drive_to_complete_no_message))
										.setNoticeCancelable(false)
										.setShowNegativeButton(false)
										.show();
							} else if (shortStateQueryItem.apiState.equals("5") && m_SelectedList.status.contains("취소") && m_SelectedList.ktxDetail.equals("Z")) {
								NoticeDialog dialog = new NoticeDialog(this);
								dialog.setMessage(getString(R.string.short_cancel_receipt_message))
										.setNoticeCancelable(false)
										.setShowNegativeButton(false)
										.show();
							} else {
								if (m_SelectedList.status.equals("완료")) {
									NoticeDialog dialog = new NoticeDialog(this);
									dialog.setMessage(getString(R.string.short_complete_to_complete_no_message))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
									break;
								}
								RequestChangeOrder("완료 하시겠습니까?", "30");
							}
						}
					} else {
						if (m_SelectedList.status.equals("완료")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_complete_to_complete_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
							break;
						} else {
							RequestChangeOrder("완료 하시겠습니까?", "30");
						}
					}

				}
				break;

			case 40:
				if (isShortRequest) {
					if (null != shortStateQueryItem) {
						// This is the only short-path block with a follow-up. The request is sent
						// only from the dialog's positive callback, and the other callbacks do
						// nothing.
						if (shortStateQueryItem.apiState.equals("2") || shortStateQueryItem.apiState.equals("3")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_drive_to_cancel_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
										@Override
										public void positive() {
											RequestChangeOrder("취소 하시겠습니까?", "40");
										}

										@Override
										public void natural() {
										}

										@Override
										public void negative() {

										}
									})
									.show();
						} else if (shortStateQueryItem.apiState.equals("4")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_complete_to_cancel_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						} else if (shortStateQueryItem.apiState.equals("5") && m_SelectedList.status.contains("취소") && m_SelectedList.ktxDetail.equals("Z")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_cancel_receipt_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						} else {
							if (m_SelectedList.status.contains("취소")) {
								NoticeDialog dialog = new NoticeDialog(this);
								dialog.setMessage(getString(R.string.short_cancel_to_cancel_no_message))
										.setNoticeCancelable(false)
										.setShowNegativeButton(false)
										.show();
								break;
							}
							RequestChangeOrder("취소 하시겠습니까?", "40");
						}
					}

				} else {
					if (m_SelectedList.status.equals("취소")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.short_cancel_to_cancel_no_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
						break;
					} else {
						RequestChangeOrder("취소 하시겠습니까?", "40");
					}
				}
				break;
		}
	}


	/**
	 * A variant of performStatusChange. Every case except 30 does nothing when shortStateQueryItem
	 * is null.
	 */
	private void performStatusChangeCargoShare() {
		int giStatus = Util.ParseInt(m_CurrentRequestStatus, 0);
		switch (giStatus) {
			case 10:
				if (null != shortStateQueryItem) {
					// Requires both apiState "4" and a status containing "운행". Either alone falls
					// through to the plain checks below.
					if (shortStateQueryItem.apiState.equals("4") && m_SelectedList.status.contains("운행")) {
						if (m_SelectedList.status.contains("접수")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_receipt_to_receipt_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
							break;
						}
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.cargo_share_drive_to_receipt_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
									@Override
									public void positive() {
										RequestChangeOrder("접수 하시겠습니까?", "10");
										// The flag is set only after RequestChangeOrder returns,
										// so anything that call does synchronously still sees the
										// old value. It is set only when the user confirms.
										isCargoShareDriveCancel = true;
									}

									@Override
									public void natural() {
									}

									@Override
									public void negative() {

									}
								})
								.show();
					} else if (shortStateQueryItem.apiState.equals("5") && m_SelectedList.status.contains("취소") && m_SelectedList.ktxDetail.equals("Z")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.cargo_share_cancel_receipt_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					} else {
						if (m_SelectedList.status.contains("접수")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_receipt_to_receipt_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
							break;
						}
						RequestChangeOrder("접수 하시겠습니까?", "10");
					}
				}
				break;

			case 20:
				if (null != shortStateQueryItem) {
					if (shortStateQueryItem.apiState.equals("4") && m_SelectedList.status.contains("운행")) {
						if (m_SelectedList.status.contains("대기")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_wait_to_wait_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
							break;
						}
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.cargo_share_drive_to_wait_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
									@Override
									public void positive() {
										RequestChangeOrder("대기 접수 하시겠습니까?", "20");
										// Same ordering as the code-10 branch: the request goes
										// out first, then the flag is set.
										isCargoShareDriveCancel = true;
									}

									@Override
									public void natural() {
									}

									@Override
									public void negative() {

									}
								})
								.show();
					} else if (shortStateQueryItem.apiState.equals("5") && m_SelectedList.status.contains("취소") && m_SelectedList.ktxDetail.equals("Z")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.cargo_share_cancel_receipt_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					} else {
						if (m_SelectedList.status.contains("대기")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_wait_to_wait_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
							break;
						}
						RequestChangeOrder("대기 접수 하시겠습니까?", "20");
					}


				}
				break;

			case 30:
				if (statusBackend.compareTo("취소") == 0) {
					Util.NotifyMessage(this, "오더 수정 불가", "취소 된 오더는 완료 처리 할 수 없습니다");
					break;
				} else {
					// Uses contains(), so any status containing "완료" blocks here.
					if (m_SelectedList.status.contains("완료")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.short_complete_to_complete_no_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
						break;
					} else {

						// CustomerListClass.DATA.od must be non-null here, although only its
						// pOrder_gbn is read.
						ORDERDATA od = CustomerListClass.DATA.od;

						// Only "O" orders with a known short state must be at apiState "4" to
						// complete. With a null shortStateQueryItem, or any other pOrder_gbn, the
						// request goes straight through.
						if (od.pOrder_gbn.equals("O")) {
							if (null != shortStateQueryItem) {

								if (!shortStateQueryItem.apiState.equals("4")) {
									NoticeDialog dialog = new NoticeDialog(this);
									dialog.setMessage(getString(R.string.cargo_share_no_change_to_complete_message))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
									break;
								}
							}

						}
						RequestChangeOrder("완료 접수 하시겠습니까?", "30");
					}

				}
				break;

			case 40:
				if (null != shortStateQueryItem) {
					// As on the short path, apiState "2"/"3" asks first and sends the cancel only
					// from the positive callback. apiState "4" blocks with no request.
					if (shortStateQueryItem.apiState.equals("2") || shortStateQueryItem.apiState.equals("3")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.cargo_share_drive_to_cancel_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
									@Override
									public void positive() {
										RequestChangeOrder("취소 하시겠습니까?", "40");
									}

									@Override
									public void natural() {
									}

									@Override
									public void negative() {

									}
								})
								.show();
					} else if (shortStateQueryItem.apiState.equals("4")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.cargo_share_complete_to_cancel_no_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					} else if (shortStateQueryItem.apiState.equals("5") && m_SelectedList.status.contains("취소") && m_SelectedList.ktxDetail.equals("Z")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.cargo_share_cancel_receipt_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					} else {
						if (m_SelectedList.status.contains("취소")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_cancel_to_cancel_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
							break;
						}
						RequestChangeOrder("취소 하시겠습니까?", "40");
					}
				}
				break;
		}
	}

}
