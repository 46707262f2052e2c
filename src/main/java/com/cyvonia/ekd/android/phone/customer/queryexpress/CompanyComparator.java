package com.cyvonia.ekd.android.phone.customer.queryexpress;

import java.util.Comparator;

public final class CompanyComparator implements Comparator
{
    final LimitCompanyActivity activity;

    public CompanyComparator(LimitCompanyActivity limitcompanyactivity)
    {
        activity = limitcompanyactivity;
    }

    @Override
    public final int compare(Object lhs, Object rhs)
    {
        CompanyItem companyitem = (CompanyItem)lhs;
        CompanyItem companyitem1 = (CompanyItem)rhs;
        return companyitem.getTitleLetter().compareTo(companyitem1.getTitleLetter());
    }
}
