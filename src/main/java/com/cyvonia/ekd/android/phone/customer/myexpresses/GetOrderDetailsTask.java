/*
 * Fetches an uncollected order's details off the main thread and fills the activity's sender,
 * receiver, goods name and note views from the JSON reply. For each party it shows either the info
 * block or the add button. When the server's sender has no address, it first tries a saved contact
 * with the same phone number, then the app's located address. The progress view is hidden once the
 * reply arrives, whatever the outcome.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.os.AsyncTask;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo2;

import java.util.List;

import org.json.JSONObject;

final class GetOrderDetailsTask extends AsyncTask<Object, Object, Object>
{
	final UncollectedOrderInfoActivity activity;

	private GetOrderDetailsTask(final UncollectedOrderInfoActivity activity)
	{
		this.activity = activity;
	}

	// Package-visible constructor; the byte argument is ignored
	GetOrderDetailsTask(final UncollectedOrderInfoActivity activity, final byte marker)
	{
		this(activity);
	}

	@Override
	protected final Object doInBackground(final Object... params)
	{
		// With no connection, no request is made and the fixed failure response is returned
		// instead, so onPostExecute still gets a reply to check.
		final NetworkChecker checker = new NetworkChecker(activity);
		if (checker.isConnected())
		{
			// The first parameter must be the HttpRequest; any others are ignored.
			final HttpRequest request = (HttpRequest) params[0];
			return request.execute();
		}
		else
		{
			return HttpRequest.FAILED_RESPONSE;
		}
	}

	@Override
	protected final void onPostExecute(final Object result)
	{
		// Assumes the result is a JSONObject.
		final JSONObject response = (JSONObject) result;

		Logger.log("GetOrderDetails", response.toString());

		CommonUtils.hideView(activity.progressView);

		if (CommonUtils.isRetOk(response))
		{
			// An exception while filling the views is dropped. The views already set stay as they
			// are, and the rest are left unchanged.
			try
			{
				// optJSONObject gives null when a party is absent, which leads to the add-button
				// branches below.
				final JSONObject jsonSender = response.optJSONObject("sender");
				final JSONObject jsonReceiver = response.optJSONObject("receiver");

				if (null != jsonSender)
				{
					// An existing senderInfo is reused and overwritten one field at a time.
					if (null == activity.senderInfo)
					{
						activity.senderInfo = new AddressInfo();
					}

					// optString gives "" for a missing key, so the address check below treats a
					// missing address as empty.
					activity.senderInfo.setName(jsonSender.optString("name"));
					activity.senderInfo.setPhone(jsonSender.optString("phoneno"));
					activity.senderInfo.setProvince(jsonSender.optString("province"));
					activity.senderInfo.setCity(jsonSender.optString("city"));
					activity.senderInfo.setDistrict(jsonSender.optString("district"));
					activity.senderInfo.setAddress(jsonSender.optString("address"));
					activity.senderInfo.setPostcode(jsonSender.optString("postcode"));

					// A non-empty server address is shown as it is, with getFullAddress supplying
					// the combined address line.
					if (!"".equals(activity.senderInfo.getAddress()))
					{
						// 寄件人地址不为空
						activity.senderNameText.setText(activity.senderInfo.getName());
						activity.senderPhoneText.setText(activity.senderInfo.getPhone());
						activity.senderAddressText.setText(activity.senderInfo.getFullAddress());

						activity.senderInfoLayout.setVisibility(View.VISIBLE);
						activity.senderAddButton.setVisibility(View.GONE);
					}
					else
					{
						// 寄件人地址为空，则探测地址库中是否有匹配的联系人
						boolean foundInAddressStore = false;
						// First fallback: the first saved address whose phone equals the sender
						// phone from the server.
						final List<AddressInfo> addresslist = activity.app.getAddressList();
						// A null or empty list skips the phone search and goes straight to the
						// located-address fallback further down.
						if (null != addresslist && addresslist.size() > 0)
						{
							for (int i = 0; i < addresslist.size(); i++)
							{
								if (addresslist.get(i).getPhone().equals(activity.senderInfo.getPhone()))
								{
									// From here on, senderInfo points at that list element rather
									// than at the server data.
									activity.senderInfo = addresslist.get(i);

									activity.senderNameText.setText(activity.senderInfo.getName());
									activity.senderPhoneText.setText(activity.senderInfo.getPhone());
									activity.senderAddressText.setText(activity.senderInfo.getFullAddress());

									// 显示上下文
									foundInAddressStore = true;
									activity.senderInfoLayout.setVisibility(View.VISIBLE);
									activity.senderAddButton.setVisibility(View.GONE);
									break;
								}

							}

							if (!foundInAddressStore)
							{
								// Second fallback: the app's located address, used only if its
								// postcode is non-empty. The name and phone stay the ones from the
								// server.
								final AddressInfo2 locationInfo = activity.app.getDataSource();
								if (null != locationInfo && null != locationInfo.getPostcode()
										&& !"".equals(locationInfo.getPostcode()))
								{
									activity.senderNameText.setText(activity.senderInfo.getName());
									activity.senderPhoneText.setText(activity.senderInfo.getPhone());

									activity.senderInfo.setProvince(locationInfo.getProvince());
									activity.senderInfo.setCity(locationInfo.getCity());
									activity.senderInfo.setDistrict(locationInfo.getDistrict());
									// Street number and street are joined with no separator, so
									// "18" and "Main Rd" give "18Main Rd".
									activity.senderInfo.setAddress(locationInfo.getStreetNumber()
											+ locationInfo.getStreet());

									activity.senderAddressText.setText(activity.senderInfo.getFullAddress());

									activity.refreshSender();

									activity.senderInfoLayout.setVisibility(View.VISIBLE);
									activity.senderAddButton.setVisibility(View.GONE);
								}
								else
								{
									// No fallback matched, so the add button is shown.
									activity.senderAddButton.setVisibility(View.VISIBLE);
									activity.senderInfoLayout.setVisibility(View.GONE);
								}
							}
						}
						else
						{
							// 地址库中无数据
							final AddressInfo2 locationInfo = activity.app.getDataSource();
							// With no saved addresses, the located-address fallback is tried
							// directly, using the same postcode rule.
							if (null != locationInfo && null != locationInfo.getPostcode()
									&& !"".equals(locationInfo.getPostcode()))
							{
								activity.senderNameText.setText(activity.senderInfo.getName());
								activity.senderPhoneText.setText(activity.senderInfo.getPhone());

								activity.senderInfo.setProvince(locationInfo.getProvince());
								activity.senderInfo.setCity(locationInfo.getCity());
								activity.senderInfo.setDistrict(locationInfo.getDistrict());
								activity.senderInfo.setAddress(locationInfo.getStreetNumber()
										+ locationInfo.getStreet());

								activity.senderAddressText.setText(activity.senderInfo.getFullAddress());

								activity.refreshSender();

								activity.senderInfoLayout.setVisibility(View.VISIBLE);
								activity.senderAddButton.setVisibility(View.GONE);
							}
							else
							{
								activity.senderAddButton.setVisibility(View.VISIBLE);
								activity.senderInfoLayout.setVisibility(View.GONE);
							}
						}
					}

				}
				else
				{
					// The server sent no sender object.
					activity.senderAddButton.setVisibility(View.VISIBLE);
					activity.senderInfoLayout.setVisibility(View.GONE);
				}

				// The receiver has no fallback: an empty address on its own brings up the add
				// button.
				if (null != jsonReceiver)
				{
					if (null == activity.receiverInfo)
					{
						activity.receiverInfo = new AddressInfo();
					}

					activity.receiverInfo.setName(jsonReceiver.optString("name"));
					activity.receiverInfo.setPhone(jsonReceiver.optString("phoneno"));
					activity.receiverInfo.setProvince(jsonReceiver.optString("province"));
					activity.receiverInfo.setCity(jsonReceiver.optString("city"));
					activity.receiverInfo.setDistrict(jsonReceiver.optString("district"));
					activity.receiverInfo.setAddress(jsonReceiver.optString("address"));
					activity.receiverInfo.setPostcode(jsonReceiver.optString("postcode"));

					if (!"".equals(activity.receiverInfo.getAddress()))
					{
						activity.receiverNameText.setText(activity.receiverInfo.getName());
						activity.receiverPhoneText.setText(activity.receiverInfo.getPhone());
						activity.receiverAddressText.setText(activity.receiverInfo.getFullAddress());

						activity.receiverAddButton.setVisibility(View.GONE);
						activity.receiverInfoLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						activity.receiverAddButton.setVisibility(View.VISIBLE);
						activity.receiverInfoLayout.setVisibility(View.GONE);
					}
				}
				else
				{
					activity.receiverAddButton.setVisibility(View.VISIBLE);
					activity.receiverInfoLayout.setVisibility(View.GONE);
				}

				// An empty or missing goods name is shown as "无" (none).
				activity.goodsName = response.optString("goodsname");
				if (null != activity.goodsName && !"".equals(activity.goodsName))
				{
					activity.goodsNameText.setText(activity.goodsName);
				}
				else
				{
					activity.goodsNameText.setText("无");
				}

				// optString returns "" rather than null for a missing key, so this label is set,
				// possibly to an empty string.
				final String words = response.optString("words");
				if (null != words)
				{
					activity.wordsText.setText(words);
				}

			}
			catch (final Exception ex)
			{
			}

		}
		else
		{
			// On a failed reply, the server's error follows "获取订单信息失败，" (failed to get order
			// info), and both parties fall back to their add buttons.
			final String prompt = "获取订单信息失败，" + CommonUtils.getErrorMessage(response);
			activity.showToast(prompt);
			activity.receiverAddButton.setVisibility(View.VISIBLE);
			activity.receiverInfoLayout.setVisibility(View.GONE);

			activity.senderAddButton.setVisibility(View.VISIBLE);
			activity.senderInfoLayout.setVisibility(View.GONE);
		}

		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
	}
}
