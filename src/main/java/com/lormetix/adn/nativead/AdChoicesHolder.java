/*
 * Builds the tappable ad-choices icon for one native ad and handles taps on it. The constructor
 * creates an AdChoicesView, attaches a click handler that keeps the given ad, and then adds an
 * ImageView holding one of two embedded bitmaps. A remote-config flag is read once per instance
 * into showFullSizeIcon. That flag picks both the bitmap and padding that are drawn and the
 * launcher call a tap makes. Each tap dispatches an event built from the ad before the launcher
 * opens anything.
 */
package com.lormetix.adn.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lormetix.adn.ads.nativead.AdChoicesView;
import com.lormetix.adn.common.AdChoicesLauncher;
import com.lormetix.adn.common.PlatformInit;
import com.lormetix.adn.display.DensityUtil;
import com.lormetix.adn.events.EventDispatcher;
import com.lormetix.adn.model.AdInstance;
import com.lormetix.adn.reporting.AdCallback;
import com.lormetix.adn.config.RemoteConfig;

public class AdChoicesHolder {
	/**
	 * These pixel sizes are converted once, when the class loads, and every instance shares them.
	 * With 3 units of padding on each side, the small icon's image area is 20 - 2*3 = 14 units
	 * inside the 20-unit box.
	 */
	public static final int iconPadding = DensityUtil.toPx(3.0);
	public static final int iconWidth = DensityUtil.toPx(20.0);
	public static final int iconHeight = DensityUtil.toPx(20.0);

	public final AdChoicesView adChoicesView;
	/**
	 * A field initializer runs before the constructor body, so this flag is already set when
	 * buildIconView and the click handler read it.
	 */
	public final boolean showFullSizeIcon = RemoteConfig.isFullSizeIconEnabled();

	public AdChoicesHolder(Context context, AdInstance adData) {
		adChoicesView = new AdChoicesView(context);
		// The lambda captures adData, so every tap reports the ad passed at construction, not
		// anything set later.
		adChoicesView.setOnClickListener(view -> onAdChoicesClicked(adData, view));
		// This must run after adChoicesView is created, because buildIconView takes its context
		// from that view and adds the image to it.
		buildIconView();
	}

	public AdChoicesView getAdChoicesView() {
		return adChoicesView;
	}

	public final void onAdChoicesClicked(AdInstance adData, View view) {
		// The event is sent on every tap, before either launcher branch runs.
		EventDispatcher.send(6000700, AdCallback.create(adData));
		if (showFullSizeIcon) {
			// Full-size mode passes the ad to the launcher, while the other mode passes only the
			// context.
			AdChoicesLauncher.launchWithAd(view.getContext(), adData);
		} else {
			AdChoicesLauncher.launch(view.getContext());
		}
	}

	public void buildIconView() {
		// The image view is created with the holder view's context, so it inherits the same
		// resources and theme.
		ImageView imageView = new ImageView(adChoicesView.getContext());
		Bitmap bitmap;
		if (showFullSizeIcon) {
			// The full-size bitmap gets no padding, so it fills the whole iconWidth by iconHeight
			// box.
			bitmap = PlatformInit.decode("iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAABYGlDQ1BJQ0MgUHJvZmlsZQAAKJF1kc1LAlEUxY8i9OlCKmjhYlpEQhnSBxbRQo2kaDHYBFmrcRxNUHvMjIjr/oX+hKB1u6SFqyCoRSC0i9q2q4ig1XSeJmrRhTv39847797HPMAb1IUo+iJAqexYqWRc2U8fKAMvGMQE/JjFtG7YIqaqO2B0an98PsAjazMse53eNtcC0eupya83d/UxPPPX3xdDWdM2WF+ZWUNYDuDRyGrVEZLPyOMWL0W+lJxv853kTJufWx4tlSB/kEOZHs73cKlYMX7myhuPmuW9XdZNZhAbKMCGQBE6alCgYpHfJFclVOCQq3Q4OCLZSHEnTtJg0VGmkoNJxj8zllozEjjmhBp9BeTZSXaNUZFTTfIWOxmYxxx5ARHmsnyP3/+5q508AesN13Wvutp2A7iIAsP1rhZaAQIjwE1d6JbeknxMby4HvJ8D/jQwds8zh52H+QYp4WGv6oY1dwAAADhlWElmTU0AKgAAAAgAAYdpAAQAAAABAAAAGgAAAAAAAqACAAQAAAABAAAAIKADAAQAAAABAAAAIAAAAACPTkDJAAAF90lEQVRYCaVX20scVxjfc2bXddcb3qqxYq1IHyqSqlUxgg2YBIoXEG8Pljz4IHnLHyDeHvwLfPPBF/FBQhBEodgIita0tgql+FJENDVeqsS7G7Mzc/r7HXdEcnM2GTg7szPn+37f/fuOxxO5lFLCWXglI8u4e/euF88xBQUFMbj7sQLZ2dkB3INYcZEV5Duu3NzcWLzzR/b78GxgkZ/mzzvW1UXm71y9vb0eLFlSUiI2Nzc18cHBgczIyBCWZcnXr1+TRiYnJ2taIYQ6Pz/3SCnV/v6+jX2eo6MjGx9tCCLS09NtLIV9NpT04K7p+OOl1s6/vr4+sbKyIp48eSJAKJeWlmRWVpZMS0szQqGQHBoaSisuLs7E/1S/3x80DEMrAKHMs7Ozo8PDw+Pl5eWdhoaGPfAUoBV4T0F42c3NzZLCQjnR09NDgZRmEHkpI+AyPz9fQgMJqQlsTE5O5sAa38TExND071wUJDExMZUrJyfn64uLixCE/+fOnTsvwMNaX1+3wFOcnJxQCAqkHCbU/vq68n1KSor30aNHcZ2dnaXBYDDRIYjm/ubNmxCsujA4OHgK4a2trS0Lith5eXl0jdJWAEMJqcTe3h79bcCXBgiNp0+f5lZWVhY4Zo4G+PpeuCc8PT39V1tb20sKAWWs1dVVC3vgfWVLBtza2pqcmZmRDvjIyMiXVVVVtz8XnIKAh+/Bgwffj4+P51IxYjC+8EnHHgXQD0gfCRPJjo6O+Orq6u9I/LGrpaXlN2gzw9XU1PT7x/byW1lZ2bft7e0J4XBYIjB1hoGHFMxzmh4B4sVHY3t7+/6Hgu06CIBn8d8JJgHNfrj+/X3PCM4jZMZsbGysSVcUFRWZEr5nXkvm98TExFduwCPMCa6QJfr+PsC33yF1k4hBVyAOJNJd0hce27Z1gWGqvU30of/19fV+gkMTVVtby+rn6iIGipWOAaa7YOmET7wDAwMZra2tFa64fOam0dHR548fP95JSEgwvaZp6hpdWlp66zP5uiavqKjI3N3d/Q9LSJqfC+U1wTUHbHz48OGvqKDP4uPjf0GOL0RDy1KOPiLRvATrdRC+9O3s7PyIANSl2Q0zgE/HxcXZcB+304r33NBxD4uT1+v9GdhhDYhO54kGnEwArgCuYAGWNL5yfbE4sZOi7ug+7XHaqmsO2Ahw3VROT09tNrNoaLmXNLDApQB8gdw0eXd7QXOFKHZabVQC0AXE4fzA8qulYQt1C859jtYQQsEK0ZB6jo+PT+C2y16ASFSvXr1SKMX7UXGJCAG6aMk8CPpDRwGJaNSldHFxcScaTgBm5EtYQMAdWhu39HNzc7sIRJvYAuXQzxYJV/jghntuewE0mGIcEJSCwA333QiAWAtlZmY+A46JQhSWSUlJNoMBxcHmGOWGCfcgDSWB8UjtXVuAGNTe5/PZ6AvahArt0eZLNJUNWOOYADddDjg0NyLPN5Ew00I1NTUviEVMCKM4CSm0SRUIBCx+6O/v/8NNStbV1QVQwg3QST7fhI7UM7u6up6j6FnEouUxDNkCP5yKJMckfPQC3OD4hIZx+yam0Xyfmpr605kLEW+sORZwlQELkA/PAZwL1MbGhhgbGzspLy8/QaX6AlbRMwM3fcpFzefn5//GmPcv3Gvh0GIx7ak9BSBzRrKN0Yx+UcgKiyMTJuWXGKln6bdPASYN46m7u3u2sbFxHcrwbKBNTzx+R+zoH+0G/GckUyAvrMFzYACHinicDxIXFhYKkaKNIPjJzeJe0qDHJIFPPMCDHHwQ9fqsSJeDj84enT78w2MZNnt4OuKYjjmRxyqJqmUgX3kOlMPDw6mFhYW3UHyScApKhHt0N6WZoW0IMbTPoxmm330829Qa+W7jZKRTDlGvzU7zE5PVUIMSmJcjCDZwWuZRSjiCwBWSIzX3cICBH9lFr+jJjPWEd+Y4As2GyRWjnf2C2YZLm557LhEvTe486wbDwOBGxgSPULCI1oBjNCZok/HBBe1MpFMYmppc+B7me+6BYDrKOXZHwLXmAL5qYg7o/+1wd3HoobdcAAAAAElFTkSuQmCC");
		} else {
			bitmap = PlatformInit.decode("iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAAXNSR0IArs4c6QAABFdJREFUWEftmE9IFFEcx39vVjYXSTukmEZ4CFrokhQpWtKxQLFTuIegTgYS2mHueVLcQ100oYsEstZJYUAvRQSaWKQY4gYlESkRLeke0iLn5Xd4b3j7dp2ZXU09+EDG2Zl57zPf35/5/R6jAz7YAeejQ8CdWmg3FCwKCPE34H0Zt+ULKGEMZRY/QBXMFs8Fhg0KCAgJhf9DYiH9qIu0KX7QjwAErC+oH6CqmAQLY9H+/v6KhoaGk6WlpaXFxcXhkpKSozpdKpVKpdPpdDKZ/DE8PPzdsqwNIgLsHwHnCxkEEModIaJwIpE41dTUFK2srKwxDAO/5TXW1tZWFhYWkj09PZ8sy0prsDnn8gOEWkWmaZ7o7u6+FolEjuuz2La9ZhjGTyJa1a4dI6JiIqrM9czg4OBER0fHVyL67WVuL0CYFIDh5eXla1VVVWfEQjDTHBEliegbYwznnoNzDsgaIjongfFioVDoCRGtKybPmicIYIRzflc8OccYG/UD8rrOOY9uvVwb7hkYGHiqqAi/zBswYppmRV9f303x5ChjDOplDKHQVaEOzPqNiKa3uRem78IEMzMzz+vq6jAfzJw3IMx7xA9QKHJd+JvOnqU459wFnJqaetHY2DhPRL+280MvE/sCYjHbtm8bhlFGRPDFaXF0fY2IXjLGXkryvQYECNTDeMgYcyOZc35LBMYGY6x3vwABB8jPjLEh1b6ccxW+V0b7XivoAIqU8UADrN8yOQKHGGP390tBN2Wovqb5JnLl4L4AYtHNzc17Ikhw+lkECZIy0g1GRmraUxNjdU0tPc1MMMYQ2e7Yc0DFdAgKmBwD0YxErX+fnReSifq/50FdriDn+wLIOYfPoSCQlQuUQ+qBT2aM3QRENeP5LRZgV0RCzhJQlGKvVT/MATjrVXLlW824Ts85Bxj+5Niwbfu3qA2hpIxiXEfxMAKfFIXFHfw4MjIyFovFPhZaLLj14Orq6o2ysrIqocgjIkISduCkSqgR1dowh7qAxNcGyRsBRS0tLY8ty0KxK1uALCv4KeiU+4lE4nRbW1urAoTiQCoz5FW0akoD0vHTlZWVD9XV1eMCriBAzOOquLi4eCkajV7QXhFwWYGQIzBgUrf0h+qtra3PhHro7HLWgpjHryeR7aYTMJOTk2fr6+vPK18OzIGCEyVVrpyH6M4IIijX3t7+SjRNnv1IEECpIkztqNnc3FwSj8drVTWFH87Kuo9zjgABGHzVGevr6z/GxsYmY7HYF6GYL1xQQB0SzXrYNM1jXV1dF5VmSgbMoggCJ4oR2fPz829ra2vf5dsT5wMohVBN7oKapnm5vLwc5swYS0tL7zs7O6dFww4/k0077vPdVSgEUKqJo2t2bIWo/okGfXx8/I1iToAF3u5Q39IvSHRR1HN9WwQ9TAimj8fjKaGWChZYtd0C1M2uqith8t7N0hXZiYL6XLm24QL5mZeZdhPQa52Crx0CFiydePAfAj90R5HaIjMAAAAASUVORK5CYII=");
			// The small icon is padded to fill the same box as the full-size one
			imageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
		}
		// Both branches end here with a non-null bitmap reference, whatever decode returned.
		imageView.setImageBitmap(bitmap);
		// Width and height are given in pixels and are the same in both modes, so the host layout
		// sees one fixed box size.
		adChoicesView.addView(imageView, iconWidth, iconHeight);
	}
}
