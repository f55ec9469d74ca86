package bolo.codeplay.com.bolo.calllogsmodule.calllog_component;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks the listener for the next page when the list is scrolled down to its last rows.
 */
public class Pagination extends RecyclerView.OnScrollListener {

    public static final int PAGE_SIZE = 10;

    public interface PaginationListener {
        void perfomPagination(int pageSize);

        void onScrolling();
    }

    /**
     * True when the last request has been answered, so that the next one may be made.
     */
    public boolean isLoading = true;
    private LinearLayoutManager layoutManager;
    private PaginationListener listener;

    public Pagination(LinearLayoutManager layoutManager, PaginationListener listener) {
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        listener.onScrolling();
        if (isLoading && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 3) {
            isLoading = false;
            listener.perfomPagination(PAGE_SIZE);
        }
    }
}
