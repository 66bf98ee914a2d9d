/*
 * Binds a list of Listas to ListView rows, reusing each row's child views through a ViewHolder
 * kept in the view's tag. getView loads the thumbnail with Picasso and highlights the row whose id
 * equals the static CertificadoActivity.seleccionadoCertCursoID. It also cuts the name and author
 * to 35 characters and fills in the class count and completion percentage. getCount, getItem and
 * getItemId all index the same list, so the adapter must be notified when that list changes.
 */
package com.jaldavio.tubestudy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

class MisCursosAdapterCert extends BaseAdapter {

	private Context mcontext;
	private List<Listas> list;

	private LayoutInflater inflater;

	public MisCursosAdapterCert(Context context, List<Listas> lista) {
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
		// The id is just the position, so ids do not follow an item when the list is reordered.
		return position;
	}

	public class ViewHolder {
		ImageView thumbnail;
		TextView title;
        TextView txtPorcentajeMisCursos;
		TextView description;
		TextView nVideos;
		RelativeLayout fondoItem;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a new row is inflated and has its children looked up; a recycled row reuses the
		// holder from its tag, which skips findViewById on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_row_miscursos_cert, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.video_thumbnail);
			holder.title = (TextView) convertView.findViewById(R.id.video_title);
			holder.description = (TextView) convertView.findViewById(R.id.video_description);
			holder.nVideos = (TextView) convertView.findViewById(R.id.txtNVideos);
			holder.fondoItem = (RelativeLayout) convertView.findViewById(R.id.relativeFondo);
            holder.txtPorcentajeMisCursos = (TextView) convertView.findViewById(R.id.txtPorcentajeMisCursos);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Listas listas = list.get(position);

		// If Picasso throws, the row shows no image (not the recycled one) and the rest of the row
		// still gets its text.
		try {
				Picasso.with(mcontext)
						.load(listas.getImagen())
						.into(holder.thumbnail);
		}catch (Exception e){
			Picasso.with(mcontext).cancelRequest(holder.thumbnail);
			holder.thumbnail.setImageDrawable(null);
		}

		// Both branches set a colour, so a recycled row never keeps the highlight of the item it
		// showed before. The static id is the receiver of equals, so it must not be null here.
		if(CertificadoActivity.seleccionadoCertCursoID.equals(listas.getId())){
			holder.fondoItem.setBackgroundColor(Color.parseColor("#B95B03"));
		}else{
			holder.fondoItem.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		String recorteTitulo = listas.getNombre();
		// Example: a 40-character name becomes its first 35 characters plus "...", 38 in all; a
		// name of 35 characters or fewer is shown unchanged.
		if(recorteTitulo.length() > 35){
			recorteTitulo = listas.getNombre().substring(0,35) + "...";
		}
		holder.title.setText(recorteTitulo);

		String recorteAutor = listas.getAutor();
		if(recorteAutor.length() > 35){
			recorteAutor = listas.getAutor().substring(0,35) + "...";
		}

		holder.description.setText(recorteAutor);
		// The count is followed directly by the clases string, with no separator added here.
		holder.nVideos.setText(listas.getnVideos() + mcontext.getString(R.string.clases));

        holder.txtPorcentajeMisCursos.setText(listas.getPorcetajeRealizadoCurso() + "%");

		return convertView;
	}



}
