/*
 * Full-size image preview. The fragment reads an "image_url" argument and loads it through the
 * shared image loader, using the no-image drawable as both placeholder and error image. A tap
 * anywhere on the view closes it by popping the back stack.
 */
package app.lottery.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.prirorio.iascratchguide.R;

/**
 * Shows a game's image full size. Tapping it closes the preview.
 */
public class ImagePreviewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_preview, container, false);
        ImageView image = view.findViewById(R.id.image_preview);
        // Missing arguments and a missing key both leave the URL null, which falls through to the
        // placeholder.
        String imageUrl = getArguments() != null ? getArguments().getString("image_url") : null;
        if (imageUrl != null) {
            AppUtils.loadImage(requireContext(), imageUrl, R.drawable.no_image_available, image);
        } else {
            image.setImageResource(R.drawable.no_image_available);
        }
        view.setOnClickListener(clicked -> getParentFragmentManager().popBackStack());
        return view;
    }
}
