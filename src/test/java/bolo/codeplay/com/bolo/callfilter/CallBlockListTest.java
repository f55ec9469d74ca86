/*
 * Checks the blocked-number screen against BlockHelper's store: listing and unblocking from the
 * list, and matching a number by its last eight digits.
 */
package bolo.codeplay.com.bolo.callfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.block.BlockHelper;

@RunWith(RobolectricTestRunner.class)
public class CallBlockListTest {

    @Test
    public void blockedNumbersAreListedAndUnblocked() {
        Context context = RuntimeEnvironment.getApplication();
        BlockHelper.addToBlockList("5550101", context);
        BlockHelper.addToBlockList("5550102", context);
        CallBlockList activity = Robolectric.buildActivity(CallBlockList.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv);
        assertEquals(2, list.getAdapter().getItemCount());

        // Unblocking the first row removes it both from the adapter and from the store.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unblock).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(BlockHelper.isPhoneNumberInBlockedList("5550101", context));
        // Measuring and laying out the list binds its holders afresh, so position 0 now shows the
        // remaining number.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("5550102", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.number_tv)).getText().toString());
        assertEquals(1, BlockHelper.listOfAllBlockedList(context).size());
    }

    @Test
    public void aNumberIsFoundByItsLastEightDigits() {
        // Stored "+919876543210" ends in "76543210"; "09876543210" and "76543210" end the same
        // way, "+919876543211" ends in "76543211", and "6543" has fewer than eight digits, so only
        // the first two match.
        Context context = RuntimeEnvironment.getApplication();
        BlockHelper.addToBlockList("+919876543210", context);
        assertTrue(BlockHelper.isPhoneNumberInBlockedList("09876543210", context));
        assertTrue(BlockHelper.isPhoneNumberInBlockedList("76543210", context));
        assertFalse(BlockHelper.isPhoneNumberInBlockedList("+919876543211", context));
        assertFalse(BlockHelper.isPhoneNumberInBlockedList("6543", context));
    }
}
