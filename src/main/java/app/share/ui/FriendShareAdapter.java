/*
 * Lists the users a device is shared with, showing account, memo name and accept status, and
 * passes edit and item clicks to a FriendShareListener. One position past the user list binds to
 * an invisible row. The listener is read when a click happens, so it can be set or replaced after
 * rows are bound, and clicks are ignored while it is null.
 */
package app.share.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.manager.DeviceShareHelper;
import com.thomson.athomesecurity.R;

import java.util.List;

public class FriendShareAdapter extends RecyclerView.Adapter<FriendShareAdapter.FriendShareViewHolder> {
	
	private List<User> users;
	private FriendShareListener listener;

	public FriendShareAdapter(Context context, List<User> users) {
		this.users = users;
	}

	@Override
	public FriendShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_device_share, parent, false);
		return new FriendShareViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull FriendShareViewHolder holder, int position) {
		// The last position is the placeholder slot; it is hidden and gets no new handlers.
		if (position >= users.size()) {
			holder.itemView.setVisibility(View.INVISIBLE);
			return;
		}
		// Visibility is restored because the holder may have been the placeholder earlier.
		holder.itemView.setVisibility(View.VISIBLE);
		User user = users.get(position);
		// A null account or memo becomes empty text, so a recycled row does not keep the previous
		// user's value.
		holder.account.setText(user.getAccount() != null ? user.getAccount() : "");
		holder.remark.setText(user.getMemoName() != null ? user.getMemoName() : "");
		holder.shareStatus.setText(DeviceShareHelper.getAcceptStateText(user.getShareStatus()));
		// The arrow, not the whole row, triggers onItemClick.
		holder.arrowIcon.setOnClickListener(v -> {
			if (listener != null) listener.onItemClick(user);
		});
		holder.editIcon.setOnClickListener(v -> {
			if (listener != null) listener.onEditClick(user);
		});
	}

	@Override
	public int getItemCount() {
		// One more than the user list, so an empty list still yields one placeholder row.
		return users.size() + 1;
	}

	public void setListener(FriendShareListener listener) {
		this.listener = listener;
	}

	static class FriendShareViewHolder extends RecyclerView.ViewHolder {

		View itemView;
		ConstraintLayout background;
		ImageView avatar;
		TextView account;
		TextView remark;
		TextView shareStatus;

		ImageView editIcon;
		ImageView arrowIcon;

		FriendShareViewHolder(@NonNull View itemView) {
			super(itemView);
			this.itemView = itemView;
			background = itemView.findViewById(R.id.cl_background);
			avatar = itemView.findViewById(R.id.iv_avatar);
			account = itemView.findViewById(R.id.tv_account);
			remark = itemView.findViewById(R.id.tv_remark);
			shareStatus = itemView.findViewById(R.id.tv_share_status);
			editIcon = itemView.findViewById(R.id.iv_edit);
			arrowIcon = itemView.findViewById(R.id.iv_arrow);

		}
	}

	public interface FriendShareListener {
		void onEditClick(User user);

		void onItemClick(User user);
	}
}
