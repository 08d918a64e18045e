/*
 * Shows one row per library with its name, author, HTML description, version and first licence
 * name, and turns taps into callbacks. Each bind overwrites every text field and click listener,
 * clearing them when data is missing, so rows reused by RecyclerView keep nothing from an earlier
 * library. Tapping the bottom container hands the whole library to the licence callback. Tapping
 * the creator, name or description hands a URL string to the website callback, picked in a fixed
 * fallback order.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.databinding.LibraryListItemBinding
import com.mikepenz.aboutlibraries.entity.Library

class CreditsListRecyclerAdapter(
    private val libraries: List<Library>,
    private val listenerWebsite: (String) -> Unit,
    private val listenerLicense: (Library) -> Unit
) : RecyclerView.Adapter<CreditsListRecyclerAdapter.ViewHolder>() {

    class ViewHolder(private val binding: LibraryListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            library: Library, listenerWebsite: (String) -> Unit,
            listenerLicense: (Library) -> Unit
        ) {
            binding.libraryName.text = library.libraryName

            binding.libraryCreator.text = library.author

            val description = library.libraryDescription
            // A blank description skips HTML parsing and clears the field. Otherwise tags in the
            // description are rendered as styled text in legacy mode.
            if (description.isNotBlank()) {
                binding.libraryDescription.text =
                    HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
            } else {
                binding.libraryDescription.text = ""
            }

            // The container is made visible on every bind, whatever the licence data.
            binding.libraryBottomContainer.visibility = View.VISIBLE

            if (library.libraryVersion.isNotEmpty()) {
                binding.libraryVersion.text = library.libraryVersion
            } else {
                binding.libraryVersion.text = ""
            }

            // Only the first licence counts here: a null licence list, an empty list, or a null or
            // blank name all end in an empty label.
            if (library.licenses?.firstOrNull()?.licenseName?.isNotBlank() == true) {
                binding.libraryLicense.text = library.licenses?.firstOrNull()?.licenseName
            } else {
                binding.libraryLicense.text = ""
            }

            // The container is clickable only when that first licence has a non-blank website, and
            // the callback still receives the library, not the URL.
            if (library.licenses?.firstOrNull()?.licenseWebsite?.isNotBlank() == true) {
                binding.libraryBottomContainer.setOnClickListener(View.OnClickListener {
                    listenerLicense(library)
                })
            } else {
                // The listener is cleared because a recycled row may still carry the one set for a
                // previous library.
                binding.libraryBottomContainer.setOnClickListener(null)
            }

            // Creator opens the author website, falling back to the library website, then the repository
            if (library.authorWebsite.isNotEmpty()) {
                binding.libraryCreator.setOnClickListener {
                    listenerWebsite(library.authorWebsite)
                }
            } else if (library.libraryWebsite.isNotEmpty()) {
                binding.libraryCreator.setOnClickListener {
                    listenerWebsite(library.libraryWebsite)
                }
            } else if (library.repositoryLink.isNotEmpty()) {
                binding.libraryCreator.setOnClickListener {
                    listenerWebsite(library.repositoryLink)
                }
            } else {
                // With no author, library or repository link, the creator text stops reacting to
                // taps.
                binding.libraryCreator.setOnClickListener(null)
            }

            // Name and description open the library website, falling back to the repository, then the author website
            if (library.libraryWebsite.isNotEmpty()) {
                binding.libraryDescription.setOnClickListener {
                    listenerWebsite(library.libraryWebsite)
                }
                binding.libraryName.setOnClickListener {
                    listenerWebsite(library.libraryWebsite)
                }
            } else if (library.repositoryLink.isNotEmpty()) {
                binding.libraryDescription.setOnClickListener {
                    listenerWebsite(library.repositoryLink)
                }
                binding.libraryName.setOnClickListener {
                    listenerWebsite(library.repositoryLink)
                }
            } else if (library.authorWebsite.isNotEmpty()) {
                binding.libraryDescription.setOnClickListener {
                    listenerWebsite(library.authorWebsite)
                }
                binding.libraryName.setOnClickListener {
                    listenerWebsite(library.authorWebsite)
                }
            } else {
                // Both views are cleared together, since every branch above gives them the same
                // target.
                binding.libraryDescription.setOnClickListener(null)
                binding.libraryName.setOnClickListener(null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LibraryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = libraries.size

    /**
     * The adapter's two callbacks are passed into bind on every call instead of being stored in
     * the holder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(libraries[position], listenerWebsite, listenerLicense)
}
