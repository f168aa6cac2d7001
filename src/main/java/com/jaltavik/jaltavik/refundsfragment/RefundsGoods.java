/*
 * Reuses the whole loading and action flow of RefundsMoney and swaps only the status filter. Since
 * && binds before ||, statuses 20, 5 and 7 pass while 17 does not.
 */
package com.jaltavik.jaltavik.refundsfragment;

/**
 * 我的退/换货订单的"换货"标签：换货状态（18-22，以及换货完成后的 5 已完成、7 待评价）的子订单。
 */
public class RefundsGoods extends RefundsMoney {

    @Override
    protected boolean shows(String status) {
        int s = Integer.parseInt(status);
        return s >= 18 && s <= 22 || s == 5 || s == 7;
    }
}
