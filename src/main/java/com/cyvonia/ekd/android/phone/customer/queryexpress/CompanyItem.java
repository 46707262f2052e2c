/*
 * Serializable value object for one selectable company. It holds a display name, a code, and the
 * titleLetter used for grouping and for letter lookup.
 */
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

    public void setCompanyName(String name)
    {
        companyName = name;
    }

    public String getCompanyCode()
    {
        return companyCode;
    }

    public void setCompanyCode(String code)
    {
        companyCode = code;
    }

    /**
     * CompanyListAdapter and LetterSelectListener compare only the first character of this value,
     * so it must not be empty.
     */
    public String getTitleLetter()
    {
        return titleLetter;
    }

    public void setTitleLetter(String letter)
    {
        titleLetter = letter;
    }

}
