/*
 * Binds a list of Listas to favourite rows in a ListView, reusing row views through a ViewHolder
 * stored in each view's tag. getView fills in the thumbnail, a shortened title, the author and the
 * class count. It also wires each row's options area so that a tap writes the row's position into
 * MainActivity.nOpcionesFav and then opens an options panel made of TabFragment4's static views.
 * Those static views must already exist when a row is tapped, because MuestraOpcionesFav uses them
 * directly and then sets MainActivity.opcionesFavDesplegadas to true.
 */
package com.jaldavio.tubestudy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

class MisFavoritosAdapter extends BaseAdapter {

	private Context mcontext;
	private List<Listas> list;

	private LayoutInflater inflater;

	public MisFavoritosAdapter(Context context, List<Listas> lista) {
		this.list = lista;
		mcontext = context;

		inflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		ImageView thumbnail;
		TextView title;
		TextView description;
		TextView nVideos;
		TextView puntoNovedad;
		LinearLayout imgOpcionesFav;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_favoritos, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.video_thumbnail);
			holder.title = (TextView) convertView.findViewById(R.id.video_title);
			holder.description = (TextView) convertView.findViewById(R.id.video_description);
			holder.nVideos = (TextView) convertView.findViewById(R.id.txtNVideos);
			holder.puntoNovedad = (TextView) convertView.findViewById(R.id.puntoNovedad);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Listas listas = list.get(position);

			Picasso.with(mcontext)
					.load(listas.getImagen())
					.into(holder.thumbnail);

		String recorteTitulo = listas.getNombre();
		// Example: a 50-character name shows its first 44 characters plus "...", 47 in all. A
		// 44-character name passes the test and is shown whole with "..." appended.
		if(recorteTitulo.length() > 43){
			recorteTitulo = listas.getNombre().substring(0,44) + "...";
		}
		holder.title.setText(recorteTitulo);
		holder.description.setText(listas.getAutor());
		holder.nVideos.setText(listas.getnVideos() + mcontext.getString(R.string.clases));

		// This view is looked up on every bind rather than only when the holder is built. Setting
		// a new listener replaces the one from the row's previous item, so a recycled row reports
		// its current position.
		holder.imgOpcionesFav = (LinearLayout) convertView.findViewById(R.id.imgOpcionesFav);

		holder.imgOpcionesFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The listener captures this bind's final position and writes it to the static
				// field before the panel is shown.
				MainActivity.nOpcionesFav = position;
				MuestraOpcionesFav();
			}
		});

		return convertView;
	}

	/**
	 * Plays the panel's entry animation at 300 ms and shows the dark backdrop and the panel. It
	 * hides the first two options so only the third is visible, then fades the backdrop to 0.7
	 * alpha over 400 ms.
	 */
	private void MuestraOpcionesFav(){
		Animation anim = AnimationUtils.loadAnimation(mcontext, R.anim.anim_mostrar_opcionesclase);

		anim.setDuration(300);
		TabFragment4.layoutOpcionesMisFavoritos.startAnimation(anim);

		TabFragment4.fondoOscuroOpcionesMisFavoritos.setVisibility(View.VISIBLE);
		TabFragment4.layoutOpcionesMisFavoritos.setVisibility(View.VISIBLE);
		TabFragment4.opcion1Fav.setVisibility(View.INVISIBLE);
		TabFragment4.opcion2Fav.setVisibility(View.INVISIBLE);
		TabFragment4.opcion3Fav.setVisibility(View.VISIBLE);

		TabFragment4.fondoOscuroOpcionesMisFavoritos.animate()
				.alpha(0.7f)
				.setDuration(400)
				.setListener(null)
				.start();

		// Set last, so the flag turns true only after all the view changes above have run.
		MainActivity.opcionesFavDesplegadas = true;
	}

}
