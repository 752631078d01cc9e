/*
 * Lists a device's share keys in a RecyclerView, each with a name, a used, expired or usable
 * status and the matching actions. The item count includes two extra positions past the key list,
 * and these bind to an invisible row. Revoke, edit and share clicks go to the ShareKeyListener
 * given at construction, which must be non-null by the time a click arrives.
 */
package app.share.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtil;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.thomson.athomesecurity.R;

import java.util.List;

public class DeviceShareKeyAdapter extends RecyclerView.Adapter<DeviceShareKeyAdapter.ShareKeyViewHolder>{
	
	private List<DeviceShareInfo> keys;
	private Device device;
	private ShareKeyListener listener;

	public DeviceShareKeyAdapter(Context context, List<DeviceShareInfo> keys, Device device, ShareKeyListener listener) {
		this.keys = keys;
		this.device = device;
		this.listener = listener;
	}

	@Override
	public ShareKeyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_share, parent, false);
		return new ShareKeyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ShareKeyViewHolder holder, int position) {
		// Positions keys.size() and keys.size()+1 are the trailing placeholder slots; the holder
		// is hidden and gets no new handlers.
		if (position >= keys.size()) {
			holder.itemView.setVisibility(View.INVISIBLE);
			return;
		}
		// Visibility is restored because a recycled holder may have been a placeholder.
		holder.itemView.setVisibility(View.VISIBLE);
		device.getDeviceAbility();
		DeviceShareInfo key = keys.get(position);
		holder.name.setText(TextUtils.isEmpty(key.getName()) ? "" : key.getName());
		holder.closeIcon.setOnClickListener(v -> listener.onRevokeClick(key));
		// A key counts as unused only when its count is zero or below and it has a share code:
		// count 0 with a code gives unused, count 1 gives used, and count 0 with an empty code
		// also gives used.
		boolean isKeyUsed = !(key.getCount() <= 0 && !TextUtils.isEmpty(key.getShareCode()));
		// Status checks run in order: used, then expired, then usable, so a used key is never
		// shown as expired.
		if (isKeyUsed) {
			holder.status.setText(R.string.key_used);
			holder.editIcon.setOnClickListener(v -> listener.onEditClick(key));
			holder.editIcon.setVisibility(View.VISIBLE);
			holder.shareIcon.setVisibility(View.GONE);
		} else if(DateUtil.parseUtcMillis(key.getExpireTime()) > 0
				&& DateUtil.parseUtcMillis(key.getExpireTime()) - System.currentTimeMillis() < 0) {
			// A key without a readable expiry time is not counted as expired.
			holder.status.setText(R.string.key_expired);
			// An expired key offers only revoke: edit is hidden and share is removed.
			holder.editIcon.setVisibility(View.INVISIBLE);
			holder.shareIcon.setVisibility(View.GONE);
		} else {
			holder.status.setText(R.string.key_usable);
			holder.editIcon.setOnClickListener(v -> listener.onEditClick(key));
			holder.editIcon.setVisibility(View.VISIBLE);
			holder.shareIcon.setVisibility(View.VISIBLE);
			holder.shareIcon.setOnClickListener(v -> listener.onShareClick(key));
		}
	}

	@Override
	public int getItemCount() {
		// Two more than the key list, so an empty list still yields two placeholder rows.
		return keys.size() + 2;
	}

	static class ShareKeyViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		TextView name;
		TextView status;
		ImageView closeIcon;
		ImageView editIcon;
		ImageView shareIcon;

		ShareKeyViewHolder(@NonNull View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.tv_name);
			status = itemView.findViewById(R.id.tv_status);
			closeIcon = itemView.findViewById(R.id.iv_close);
			editIcon = itemView.findViewById(R.id.iv_edit);
			shareIcon = itemView.findViewById(R.id.iv_share);
			this.itemView = itemView;
		}
	}
	
	public interface ShareKeyListener {
		void onRevokeClick(DeviceShareInfo key);

		void onEditClick(DeviceShareInfo key);

		void onShareClick(DeviceShareInfo key);
	}
}
