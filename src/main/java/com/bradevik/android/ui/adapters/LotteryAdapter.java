/*
 * Shows one list row per Game, splitting each game's lastDrawNumbers at its first comma into the
 * drawn numbers and an optional description line. onRefresh swaps in a new list and redraws.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.ui.widgets.Game;

import java.util.List;

public class LotteryAdapter extends BaseAdapter {
    private Context context;
    private List<Game> lstGames;

    /**
     * lstGames must not be null, because getCount reads its size without a check.
     */
    public LotteryAdapter(Context context, List<Game> lstGames) {
        this.context = context;
        this.lstGames = lstGames;
    }

    public void onRefresh(List<Game> lstData) {
        lstGames = lstData;
        notifyDataSetChanged();
    }
	@Override
	public int getCount() {
        return lstGames.size();
    }

    public void setCount(int i)
    {
        i = lstGames.size();
    }

    /* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return lstGames.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Ids are plain row positions, so they do not follow a game across onRefresh.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is inflated fresh and convertView is ignored, so a row never keeps values from
        // another game.
        View view = LayoutInflater.from(context).inflate(R.layout.lottery_list_item, null);
        TextView tvwLotteryName = (TextView) view.findViewById(R.id.tvwLotteryName);
        TextView tvwLotteryDate = (TextView) view.findViewById(R.id.tvwLotteryDate);
        TextView tvwLotteryNumber = (TextView) view.findViewById(R.id.tvwLotteryNumber);
        TextView tvwLotteryDesc = (TextView) view.findViewById(R.id.tvwLotteryDesc);
        Game game = (Game) getItem(position);

        tvwLotteryName.setText(TextUtils.isEmpty(game.name) ? "" : game.name);
        tvwLotteryDate.setText(TextUtils.isEmpty(game.lastDrawDate) ? "" : game.lastDrawDate);
        // When lastDrawNumbers is empty, the number and description views keep the contents of the
        // freshly inflated layout.
        if(!TextUtils.isEmpty(game.lastDrawNumbers))
        {
            // Example: "4 9 17,Bonus 6" shows "4 9 17" as the number and "Bonus 6" as the
            // description, while "4 9 17," leaves the description empty and invisible. Only the
            // first comma splits, so any later commas stay in the description.
            if(game.lastDrawNumbers.contains(","))
            {
                tvwLotteryNumber.setText(game.lastDrawNumbers.substring(0,game.lastDrawNumbers.indexOf(",")));
                if (TextUtils.isEmpty(game.lastDrawNumbers.substring(game.lastDrawNumbers.indexOf(",") + 1)) ||
                        game.lastDrawNumbers.substring(game.lastDrawNumbers.indexOf(",") + 1).length() <= 0) {
                    tvwLotteryDesc.setText("");
                    // INVISIBLE rather than GONE keeps the space the description would take.
                    tvwLotteryDesc.setVisibility(View.INVISIBLE);
                } else {
                    tvwLotteryDesc.setText(game.lastDrawNumbers.substring(game.lastDrawNumbers.indexOf(",") + 1));
                    tvwLotteryDesc.setVisibility(View.VISIBLE);
                }
            } else {
                tvwLotteryNumber.setText(game.lastDrawNumbers);
                tvwLotteryDesc.setText("");
                tvwLotteryDesc.setVisibility(View.INVISIBLE);
            }
        }
        

        return view;

	}

}
