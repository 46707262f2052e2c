/*
 * Orders CompanyItem objects by comparing their titleLetter strings with String.compareTo. Sorting
 * a company list with it groups entries by title letter.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import java.util.Comparator;

public final class CompanyComparator implements Comparator
{
    final LimitCompanyActivity activity;

    public CompanyComparator(LimitCompanyActivity limitCompanyActivity)
    {
        activity = limitCompanyActivity;
    }

    @Override
    public final int compare(Object lhs, Object rhs)
    {
        CompanyItem leftItem = (CompanyItem)lhs;
        CompanyItem rightItem = (CompanyItem)rhs;
        // If the left item's titleLetter is null, this throws NullPointerException.
        return leftItem.getTitleLetter().compareTo(rightItem.getTitleLetter());
    }
}
