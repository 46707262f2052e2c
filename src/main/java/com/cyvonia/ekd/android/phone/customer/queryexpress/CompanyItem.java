package com.cyvonia.ekd.android.phone.customer.queryexpress;

import java.io.Serializable;

public final class CompanyItem implements Serializable
{
	private String titleLetter;
	private String companyName;
	private String companyCode;
	private boolean checked = false;

	public CompanyItem()
    {
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public void setCompanyName(String s)
    {
        companyName = s;
    }

    public String getCompanyCode()
    {
        return companyCode;
    }

    public void setCompanyCode(String s)
    {
        companyCode = s;
    }

    public String getTitleLetter()
    {
        return titleLetter;
    }

    public void setTitleLetter(String s)
    {
        titleLetter = s;
    }

}
