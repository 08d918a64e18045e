/*
 * Lists favourite addresses in a RecyclerView whose adapter is built late, once the first primary
 * colour state list arrives, because its default colour goes into the adapter. Five LiveData
 * streams reach the fragment through FavouritesListCallback objects indexed 0 to 4, in the same
 * order as the companion functions. Favourites that arrive before the adapter exists are dropped
 * by setFavourites and read from favouritesLiveData when the adapter is made. Taps in the list go
 * back to the view model with the favourite and whether the tap was an action.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvirex.premiumapp3.databinding.FavouritesListBinding
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.adapters.FavouritesListRecyclerAdapter
import com.ralvirex.premiumapp3.viewmodels.FavouritesListViewModel

/**
 * The user's favourite addresses, Home and Work first: pick one for the booking, add or edit.
 */
class FavouritesListFragment : BaseBindingFragment<FavouritesListBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: FavouritesListViewModel by viewModels()

    /**
     * Null until onIconColoursChanged builds it; kept in a field so setFavourites can reach it.
     */
    private var adapter: FavouritesListRecyclerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FavouritesListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        // Only the layout manager is set here; the adapter waits for the colour.
        binding.favouritesList.layoutManager = LinearLayoutManager(requireContext())
        with(viewModel) {
            val f = this@FavouritesListFragment
            titleLiveData.observe(FavouritesListCallback(f, 0))
            favouritesLiveData.observe(FavouritesListCallback(f, 1))
            loadingLiveData.observe(FavouritesListCallback(f, 2))
            primaryColourStateListLiveData.observe(FavouritesListCallback(f, 3))
            topPaddingLiveData.observe(FavouritesListCallback(f, 4))
        }
    }

    override fun onBackKeyPressed() = viewModel.onBackClicked(isVisible)

    companion object {
        const val FRAGMENT_TAG = "FavouritesListFragment"

        /** The title. */
        @JvmStatic fun setFavouritesTitle(f: FavouritesListFragment, title: Int): Any = f.binding.favouritesTitle.setText(title)

        /** The favourites. */
        @JvmStatic fun setFavourites(f: FavouritesListFragment, favourites: List<FavouriteAddress>): Any {
            // Does nothing while the adapter is null.
            f.adapter?.setFavourites(favourites)
            return Unit
        }

        /** Loading. */
        @JvmStatic fun showLoading(f: FavouritesListFragment, loading: Boolean): Any {
            f.binding.favouritesProgress.visibility = if (loading) View.VISIBLE else View.GONE
            return Unit
        }

        /** The icons' colour: the list is built once it is known, for each view made. */
        @JvmStatic fun onIconColoursChanged(f: FavouritesListFragment, colours: ColorStateList): Any {
            // The check is on the RecyclerView, not the field, so only the first colour builds an
            // adapter and later colours are ignored; a recreated view, whose list has no adapter,
            // gets a new one.
            if (f.binding.favouritesList.adapter == null) {
                // isSelecting is read once, when the adapter is built, and so is the default
                // colour.
                val adapter = FavouritesListRecyclerAdapter(colours.defaultColor, f.viewModel.isSelecting) { favourite, isAction ->
                    f.viewModel.onFavouriteClicked(favourite, isAction)
                }
                f.adapter = adapter
                f.binding.favouritesList.adapter = adapter
                // Catches up on favourites that came while the adapter was null.
                f.viewModel.favouritesLiveData.value?.let { adapter.setFavourites(it) }
            }
            return Unit
        }

        /** The top inset. */
        @JvmStatic fun setTopPadding(f: FavouritesListFragment, topPadding: Int): Any =
            f.binding.root.setPadding(f.binding.root.paddingLeft, topPadding, f.binding.root.paddingRight, f.binding.root.paddingBottom)
    }
}
