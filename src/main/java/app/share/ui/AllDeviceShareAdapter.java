/*
 * Shows one row per device-user pair in a RecyclerView, with the device icon and name, the user's
 * account and memo, and a share status. The useUserStatus flag chosen at construction decides
 * whether status text and color come from the user's share status (accept texts) or from the
 * device's (ignore texts). It also decides which row actions are offered. Row actions go to an
 * OnShareActionListener set through setListener; until one is set, rows show only data.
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

import app.share.model.DeviceUser;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.manager.DeviceShareHelper;
import com.thomson.athomesecurity.R;

import java.util.List;

public class AllDeviceShareAdapter extends RecyclerView.Adapter<AllDeviceShareAdapter.AllDeviceViewHolder> {

	private Context context;
	private List<DeviceUser> items;
	private OnShareActionListener listener;
	/**
	 * Fixed for the adapter's life; read in every bind to pick the status source and the action
	 * layout.
	 */
	private boolean useUserStatus;

	public AllDeviceShareAdapter(Context context, List<DeviceUser> items, boolean useUserStatus) {
		this.context = context;
		this.items = items;
		this.useUserStatus = useUserStatus;
	}

	@NonNull
	@Override
	public AllDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_device_share, parent, false);
		return new AllDeviceViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull AllDeviceViewHolder holder, int position) {
		DeviceUser deviceUser = items.get(position);
		User user = deviceUser.getUser();
		Device device = deviceUser.getDevice();
		holder.avatar.setImageResource(DeviceManager.getInstance().getDeviceIconRes(device));
		holder.deviceName.setText(device.getDeviceName());
		// A null account hides the line instead of showing empty text.
		if (user.getAccount() != null) {
			holder.account.setText(user.getAccount());
			holder.account.setVisibility(View.VISIBLE);
		} else {
			holder.account.setVisibility(View.GONE);
		}
		if (user.getAccount() != null) {
			holder.remark.setText(user.getMemoName());
			holder.remark.setVisibility(View.VISIBLE);
		} else {
			holder.remark.setVisibility(View.GONE);
		}
		holder.shareStatus.setText(useUserStatus ? DeviceShareHelper.getAcceptStateText(user.getShareStatus()) : DeviceShareHelper.getIgnoreStateText(device.getShareStatus()));
		holder.shareStatus.setTextColor(context.getResources().getColor(useUserStatus ? DeviceShareHelper.getAcceptStateColor(user.getShareStatus()) : DeviceShareHelper.getIgnoreStateColor(device.getShareStatus())));
		// Without a listener, binding ends here, leaving click handlers and icon visibility as the
		// holder already has them.
		if (listener == null) return;

		// Rows take one of two layouts: edit and delete icons with a non-clickable row, or a
		// clickable row with an arrow. User status always gives the first; otherwise, device share
		// status 0 or 2 gives the second and any other value gives the first.
		if (useUserStatus) {
			// setOnClickListener(null) does not clear the clickability set by an earlier listener
			// on a recycled holder, so setClickable(false) is needed to stop the row reacting to
			// touches.
			holder.background.setOnClickListener(null);
			holder.background.setClickable(false);
			holder.editIcon.setOnClickListener(v -> listener.onEditClick(deviceUser));
			holder.deleteIcon.setOnClickListener(v -> listener.onDeleteClick(deviceUser));
			holder.editIcon.setVisibility(View.VISIBLE);
			holder.deleteIcon.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift
			// between the two modes.
			holder.arrowIcon.setVisibility(View.INVISIBLE);
		} else if(device.getShareStatus() == 0 || device.getShareStatus() == 2){
			holder.background.setOnClickListener(v -> listener.onItemClick(deviceUser));
			// Each branch sets all three handlers and visibilities because holders are recycled
			// between rows with different layouts.
			holder.editIcon.setOnClickListener(null);
			holder.deleteIcon.setOnClickListener(null);
			holder.editIcon.setVisibility(View.INVISIBLE);
			holder.deleteIcon.setVisibility(View.INVISIBLE);
			holder.arrowIcon.setVisibility(View.VISIBLE);
		} else {
			holder.background.setOnClickListener(null);
			holder.background.setClickable(false);
			holder.editIcon.setOnClickListener(v -> listener.onEditClick(deviceUser));
			holder.deleteIcon.setOnClickListener(v -> listener.onDeleteClick(deviceUser));
			holder.editIcon.setVisibility(View.VISIBLE);
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.arrowIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setListener(OnShareActionListener listener) {
		this.listener = listener;
	}

	static class AllDeviceViewHolder extends RecyclerView.ViewHolder {
		ConstraintLayout background;
		ImageView avatar;
		TextView account;
		TextView remark;
		TextView shareStatus;
		TextView deviceName;
		
		ImageView editIcon;
		ImageView deleteIcon;
		ImageView arrowIcon;

		AllDeviceViewHolder(@NonNull View itemView) {
			super(itemView);
			background = itemView.findViewById(R.id.cl_background);
			avatar = itemView.findViewById(R.id.iv_avatar);
			account = itemView.findViewById(R.id.tv_account);
			remark = itemView.findViewById(R.id.tv_remark);
			shareStatus = itemView.findViewById(R.id.tv_share_status);
			deviceName = itemView.findViewById(R.id.tv_device_name);
			editIcon = itemView.findViewById(R.id.iv_edit);
			deleteIcon = itemView.findViewById(R.id.iv_delete);
			arrowIcon = itemView.findViewById(R.id.iv_arrow);
		}
	}
	
	public interface OnShareActionListener {

		void onEditClick(DeviceUser deviceUser);

		void onDeleteClick(DeviceUser deviceUser);

		void onItemClick(DeviceUser deviceUser);
	}
}
