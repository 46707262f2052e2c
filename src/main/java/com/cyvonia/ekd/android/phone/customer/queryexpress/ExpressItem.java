/*
 * Serializable record of one followed waybill as parsed by ExpressListTask: brand code, waybill
 * number, company name, latest status text and its time. The time is read with optLong, so a
 * missing field becomes 0. AttentedExpressAdapter treats values up to 10000 as "no time" and
 * larger values as epoch milliseconds.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import java.io.Serializable;

public final class ExpressItem
    implements Serializable
{

    private String brandCode;
    private String waybillNo;
    private String companyName;
    private long lastStatusTime;
    private String lastStatus;

    public ExpressItem()
    {
    }

	public void setLastStatusTime(long lastStatusTime) {
		this.lastStatusTime = lastStatusTime;
	}

	public String getLastStatus()
    {
        return lastStatus;
    }

    public void setLastStatus(String lastStatus)
    {
    	this.lastStatus = lastStatus;
    }

    public long getLastStatusTime()
    {
        return lastStatusTime;
    }

    public void setCompanyName(String companyName)
    {
    	this.companyName = companyName;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public void setWaybillNo(String waybillNo)
    {
        this.waybillNo = waybillNo;
    }

    public String getWaybillNo()
    {
        return waybillNo;
    }

    public void setBrandCode(String brandCode)
    {
        this.brandCode = brandCode;
    }

    public String getBrandCode()
    {
        return brandCode;
    }
}
