/*
 * Binds one bill row for each WalletBillTag item. The left label shows today, yesterday or the day
 * before, or otherwise a weekday name. The right text shows HH:mm for those three days and MM-dd
 * for older ones. The row also shows the remark as title, a running balance, and the signed
 * amount. Connector lines above and below each row are shown, hidden or indented by comparing the
 * row's group tag with its neighbours. Those tags are produced by WalletBillPresenter from each
 * transaction's time, so rows in the same group must be next to each other in the data.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.wallet.model.PopWallet;
import com.zendelia.android.biz.wallet.model.WalletBillTag;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class WalletBillAdapter extends BaseQuickAdapter {
    public WalletBillAdapter(final List list) {
        // Every row inflates the bill item layout. The list holds WalletBillTag objects, which
        // convert casts without checking.
        super(R.layout.wallet_bill_item, list);
    }

    @Override
    protected final void convert(final BaseViewHolder helper, final Object item) {
        final WalletBillTag mWalletBillTag = (WalletBillTag)item;
        final PopWallet mPopWallet = (PopWallet)mWalletBillTag.getPopWallet();
        // 获取支出的时间点时间戳
        final long ms = mPopWallet.getTransTime();
        // 获取现在的时间戳
        final long nowDate = System.currentTimeMillis();
        //获取SimpleDateFormat类的实例，并且指定好模板
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // 创建一个Date类型的对象，并且赋值为被转换的毫秒
        //加入现在的日期
        final String nowDateStr = dateFormat.format(new Date(Long.valueOf(nowDate)));
        //加入前一日
        final String nowDateStr2 =
                dateFormat.format(new Date(Long.valueOf(nowDate - 24 * 60 * 60 * 1000)));
        //加入前两日
        final String nowDateStr3 =
                dateFormat.format(new Date(Long.valueOf(nowDate - 2 * 24 * 60 * 60 * 1000)));
        String nowDateStr1 = "";
        //加入当前遍历日期
        final String oldDateStr = dateFormat.format(new Date(ms));
        // Days are compared as yyyy-MM-dd strings in the default time zone, not by elapsed hours.
        // For example, a transaction at 23:00 viewed at 01:00 the next day is two hours old but
        // matches the "yesterday" string and gets the yesterday label.
        if (nowDateStr.equals(oldDateStr)) {
            //获取当前天
            nowDateStr1 = "今天";
        } else if (nowDateStr2.equals(oldDateStr)) {
            //获取前一天
            nowDateStr1 = "昨天";
        } else if (nowDateStr3.equals(oldDateStr)) {
            //获取前两天
            nowDateStr1 = "前天";
        } else {
            // For older transactions, Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for
            // Saturday, and each value maps to a weekday name. Transactions a week apart therefore
            // get the same label; the date appears only in the right-hand text.
            nowDateStr1 = "";
            //获取具体日期
            final Date date = new Date(ms);
            final Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            //判断周几
            if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
                nowDateStr1 = "周日";
            }
            if (cal.get(Calendar.DAY_OF_WEEK) == 2) {
                nowDateStr1 = "周一";
            }
            if (cal.get(Calendar.DAY_OF_WEEK) == 3) {
                nowDateStr1 = "周二";
            }
            if (cal.get(Calendar.DAY_OF_WEEK) == 4) {
                nowDateStr1 = "周三";
            }
            if (cal.get(Calendar.DAY_OF_WEEK) == 5) {
                nowDateStr1 = "周四";
            }
            if (cal.get(Calendar.DAY_OF_WEEK) == 6) {
                nowDateStr1 = "周五";
            }
            if (cal.get(Calendar.DAY_OF_WEEK) == 7) {
                nowDateStr1 = "周六";
            }
        }
        // The left label is "今天", "昨天" or "前天" for the three recent days, or a weekday name such
        // as "周一".
        helper.setText(R.id.data_string, (CharSequence)nowDateStr1);
        //右边显示时间
        // 返回以毫秒为单位的时间
        long ms1 = mPopWallet.getTransTime();
        //加入现在的时间
        final long new_nowDate = System.currentTimeMillis();
        // Repeats the three-day check to pick the right-hand format.
        final SimpleDateFormat nowSdf = new SimpleDateFormat("yyyy-MM-dd");

        String formatString1 = "MM-dd";
        //加入新日期
        final String new_nowDateStr = nowSdf.format(new Date(Long.valueOf(ms1)));

        final String new_nowDateStr_today = nowSdf.format(new Date(Long.valueOf(new_nowDate)));
        //加入前一日
        final String new_nowDateStr_yesterday =
                nowSdf.format(new Date(Long.valueOf(new_nowDate - 24 * 60 * 60 * 1000)));
        //加入前两日
        final String new_nowDateStr_twoDay =
                nowSdf.format(new Date(Long.valueOf(new_nowDate - 2 * 24 * 60 * 60 * 1000)));
        // An older transaction shows month and day. Any of the three recent days shows the hour
        // and minute instead, because the left label already names the day.
        if (!new_nowDateStr.equals(new_nowDateStr_today) &&
                !new_nowDateStr.equals(new_nowDateStr_yesterday) &&
                !new_nowDateStr.equals(new_nowDateStr_twoDay)) {
            formatString1 = "MM-dd";
        } else {
            formatString1 = "HH:mm";
        }
        final SimpleDateFormat format = new SimpleDateFormat(formatString1);
        final Date date2 = new Date(ms1);
        helper.setText(R.id.data_num, (CharSequence)format.format(date2));
        helper.setText(R.id.title, (CharSequence)mPopWallet.getRemarks());
        // The balance line joins the amount prefix string, the formatted balance in fen, and the
        // currency unit string.
        helper.setText(R.id.this_times_amount,
                (CharSequence)(BaseApplication.getContext()
                                   .getString(R.string.wallet_amount) +
                        NumberFormatUtils.formatAmount(mPopWallet.getBalanceByFen()) +
                        BaseApplication.getContext().getString(R.string.rmb_unit)));
        final TextView view = (TextView)helper.getView(R.id.bill_amount);
        // The selected state marks non-negative amounts, so a zero transaction is styled the same
        // as income. The sign test reads getTransAmount, while the displayed text uses
        // getTransAmountByFen.
        if (mPopWallet.getTransAmount() >= 0.0) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
        view.setText((CharSequence)(NumberFormatUtils.formatAmount(mPopWallet.getTransAmountByFen()
            ) + BaseApplication.getContext().getString(R.string.rmb_unit)));
        // 顶线和底线
        final View mTopLine = (View)helper.getView(R.id.top_line);
        final View mBottomLine = (View)helper.getView(R.id.bottom_line);

        final RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams)mTopLine.getLayoutParams();
        final RelativeLayout.LayoutParams layoutParams2 =
                (RelativeLayout.LayoutParams)mBottomLine.getLayoutParams();
        // Connector lines depend on the row's position and on the tags of its neighbours in
        // getData().
        final int size = this.getData().size();
        final int adapterPosition = helper.getAdapterPosition();
        // Only the first row starts with a visible top line. Later branches may show it again when
        // a new tag group begins.
        if (adapterPosition == 0) {
            //最初始
            mTopLine.setVisibility(View.VISIBLE);
        } else {
            mTopLine.setVisibility(View.GONE);
        }

        // The first row keeps an indented bottom line without checking its neighbour's tag. A
        // one-item list also takes this branch, because position 0 is tested before size - 1.
        if (adapterPosition == 0) {
            // 初始设定顶底线位置
            layoutParams.setMargins(0, 0, 0, 0);
            // 15.8 dp of start margin shortens the bottom line, which marks the row as part of a
            // continuing group.
            layoutParams2.setMargins(DensityUtils2.dpToPx(15.8f), 0, 0, 0);
        } else if (adapterPosition == size - 1) {
            // 最底部路线不同
            layoutParams.setMargins(0, 0, 0, 0);
            // The last row always gets a full-width bottom line, and it shows its top line when it
            // starts a new tag group.
            layoutParams2.setMargins(0, 0, 0, 0);
            if (!mWalletBillTag.getTag().equals(
                    ((WalletBillTag)this.getData().get(adapterPosition - 1)).getTag())) {
                mTopLine.setVisibility(View.VISIBLE);
            }
        } else {
            // Middle rows: a tag change from the previous row shows the top line and makes the
            // bottom line full width, while the same tag hides the top line and indents the bottom
            // line. The next row's tag can then widen the bottom line again. For tags A, A, B, row
            // 1 first gets an indented bottom line, but because B follows, the line is reset to
            // full width.
            final String currentTag = mWalletBillTag.getTag();
            final String lastTag = ((WalletBillTag)this.getData().get(adapterPosition - 1)).getTag();
            // 遇到不同tag
            if (!currentTag.equals(lastTag)) {
                mTopLine.setVisibility(View.VISIBLE);
                //底部线变长
                layoutParams2.setMargins(0, 0, 0, 0);
            } else {
                //隐藏顶部长线
                mTopLine.setVisibility(View.GONE);
                //底部线缩短
                layoutParams2.setMargins(DensityUtils2.dpToPx(15.8f), 0, 0, 0);
            }
            //存在下一项时
            if (adapterPosition + 1 <= size - 1) {
                final String nextTag = ((WalletBillTag)this.getData().get(adapterPosition + 1)).getTag();
                //如果下一个tag不一样那么当前底线要延伸
                if (!currentTag.equals(nextTag)) {
                    layoutParams2.setMargins(0, 0, 0, 0);
                }
            }
        }
    }
}
