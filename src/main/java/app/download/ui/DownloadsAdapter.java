/*
 * Binds a list of downloads to RecyclerView rows. Callers fill the public items list. Each bound
 * row shows the file name after the last slash and a centre-cropped Glide thumbnail, loaded from
 * the local file with an audio placeholder. Its delete button gets a DeleteClickListener that
 * holds this adapter, the row's context and the item, so the confirmation step can reach both the
 * list and the row.
 */
package app.download.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanreren.Freemp3musicdownloader.R;
import com.tonyodev.fetch2.Download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DownloadsAdapter extends RecyclerView.Adapter {

  /**
   * getItemCount and onBindViewHolder read this backing list. After callers change it, they must
   * notify the adapter before the rows update.
   */
  public final List<DownloadItem> items = new ArrayList<>();
  public final DownloadCallback manager;
  public RequestOptions glideOptions;
  public final Context context;

  public DownloadsAdapter(DownloadCallback manager, Context context) {
    this.manager = manager;
    this.context = context;

    glideOptions = new RequestOptions()
        .centerCrop()
        .placeholder(R.drawable.ic_auddddio);
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int index) {
    final DownloadViewHolder downloadViewHolder = (DownloadViewHolder) viewHolder;
    final DownloadItem downloadItem = items.get(index);

    Context context = downloadViewHolder.itemView.getContext();

    // For example, "/x/App/song 1.mp3" shows as "song 1.mp3". A path without a slash gives
    // lastIndexOf -1, so the whole string is shown.
    String file = downloadItem.download.getFile();
    ((DownloadViewHolder) viewHolder).titleView.setText(file.substring(file.lastIndexOf("/")+1));
    Glide.with(context)
        .applyDefaultRequestOptions(glideOptions)
        .load(Uri.fromFile(new File(file)))
        .into(downloadViewHolder.thumbnailView);



      ((DownloadViewHolder) viewHolder).cancelButton.setOnClickListener(new DeleteClickListener(this,context,downloadItem));
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // attachToRoot is false because RecyclerView adds the view itself; parent is still passed so
    // its layout params apply.
    final View view = inflater.inflate(R.layout.downd_item1, parent, false);
    return new DownloadViewHolder(view);
  }

  public static class DownloadItem {
    public Download download;
    public int id;
    public String path;

    /**
     * Equality and hashCode use only id, so two items with the same id are equal even when
     * download or path differ. List.remove and indexOf therefore find items by id.
     */
    @Override public boolean equals(Object obj) {
      return obj == this || obj instanceof DownloadItem && ((DownloadItem) obj).id == id;
    }

    @Override public int hashCode() {
      return id;
    }

    @Override public String toString() {
      // Returns an empty string instead of failing when no Download is set.
      if (download == null) {
        return "";
      }
      return download.toString();
    }
  }

  public static class DownloadViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public ImageView thumbnailView;
    public ImageView cancelButton;

    /**
     * Looks up the three views once per holder, so binding does not repeat findViewById.
     */
    @SuppressLint("WrongViewCast") public DownloadViewHolder(View view) {
      super(view);
      titleView = (TextView) view.findViewById(R.id.titleTextView);
      thumbnailView = (ImageView) view.findViewById(R.id.thumbnailImg);
           cancelButton = (ImageView) view.findViewById(R.id.cancelAction);
    }
  }


}
